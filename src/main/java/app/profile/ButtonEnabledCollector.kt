/*
 * Flow action that attaches the super-like click listener, with action code 4, when true is
 * emitted; false and null leave the button as it is.
 */
package app.profile

import app.profile.SearchUserClickListener as ProfileClickListener

class ButtonEnabledCollector(val fragment: UserCardFragment) : suspend (Boolean?) -> Unit {
    suspend operator override fun invoke(enabled: Boolean?) {
        if (enabled != null && enabled) {
            fragment.binding.btnSetSuperLike.setOnClickListener(ProfileClickListener(fragment, 4))
        }
    }
}
