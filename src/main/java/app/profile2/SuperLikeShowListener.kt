/*
 * Animator listener that makes the fragment's secondary action button VISIBLE as soon as the
 * animation starts, so the button is on screen for the whole animation; the other callbacks do
 * nothing.
 */
package app.profile2

import android.animation.Animator
import android.view.View
import com.ixvevel.android.ui.screens.profile.ProfileFragment

class SuperLikeShowListener(
    val fragment: ProfileFragment
    ) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        fragment.binding.secondaryActionButton.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
