package app.photo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * The end of a photo's double-tap heart pop (kind 0: photo viewer page, else: feed page; both alike):
 * like AnimationCallback kind 1, the heart shrinks and fades over 250 ms and then leaves its parent.
 */
class AnimatorCallback(private val heart: View, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        heart.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(250L)
            .withEndAction { (heart.parent as? ViewGroup)?.removeView(heart) }
    }
}
