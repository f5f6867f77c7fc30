/*
 * Animator listener that sets the fragment's secondary action button to GONE once the animation
 * ends, so the button stays on screen throughout the animation; the start and repeat callbacks do
 * nothing.
 */
package app.profile2

import android.animation.Animator
import android.view.View
import com.ixvevel.android.ui.screens.profile.ProfileFragment

class SuperLikeHideListener(
    val fragment: ProfileFragment
    ) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        fragment.binding.secondaryActionButton.visibility = View.GONE
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
