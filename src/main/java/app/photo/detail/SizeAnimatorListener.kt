/*
 * Animates an image view's size by setting both its width and its height to the animator's current
 * value on each frame, so the view stays square; both modes apply the same update.
 */
package app.photo.detail

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatImageView

class SizeAnimatorListener(private val view: AppCompatImageView, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                // The cast needs an Int-valued animator, such as one made with ofInt, and
                // assigning layoutParams again triggers a new layout on each frame.
                val value = animator.animatedValue as Int
                with(view.layoutParams) {
                    height = value
                    width = value
                    view.layoutParams = this
                }
            }

            else -> {
                val value = animator.animatedValue as Int
                with(view.layoutParams) {
                    height = value
                    width = value
                    view.layoutParams = this
                }
            }
        }
    }
}
