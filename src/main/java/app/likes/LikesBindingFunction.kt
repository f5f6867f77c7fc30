/*
 * Wraps TabPagerBinding.bind as a reusable (View) -> binding function, shared through BIND.
 */
package app.likes

import android.view.View
import app.ui.binding.TabPagerBinding as FragmentLikesBinding

class LikesBindingFunction : Function1<View, FragmentLikesBinding> {
    override fun invoke(view: View) = FragmentLikesBinding.bind(view)

    companion object {
        val BIND = LikesBindingFunction()
    }
}
