/*
 * Animator listener whose kind picks what happens when an animation ends; for every kind, the
 * start, cancel and repeat callbacks do nothing. Kind 1 starts a shrink-and-fade on the image view
 * with a new kind-0 callback as its listener, and kind 0 hides that view and detaches it, so a
 * kind-1 callback ends with the view gone. Any other kind passes a tint state's enabled flag to
 * NavTintController for a MainFragment.
 */
package app.profile

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.main.support.NavTintController
import app.main.support.NavTintController as NavTintState
import com.ixvevel.android.ui.screens.MainFragment

class AnimationCallback(
    val kind: Int,
    val target: Any?,
    val source: Any?,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {}
            1 -> {}
            else -> {}
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                val small = target as AppCompatImageView
                small.visibility = View.GONE
                // A view that has no parent is only hidden; the cast below needs a non-null
                // parent.
                if (small.parent != null) {
                    (small.parent as ViewGroup).removeView(small)
                }
            }
            1 -> {
                // Shrinks and fades the view, then removes it when done.
                val small = target as AppCompatImageView
                small.animate()
                    .alpha(0f)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(250L)
                    .setListener(AnimationCallback(0, small, source as UserCardFragment))
            }
            else -> {
                // For this branch, target must be a MainFragment and source a NavTintController,
                // or the casts throw ClassCastException.
                NavTintController.updateTint(target as MainFragment, (source as NavTintState).enabled)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> {}
            1 -> {}
            else -> {}
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (kind) {
            0 -> {}
            1 -> {}
            else -> {}
        }
    }
}
