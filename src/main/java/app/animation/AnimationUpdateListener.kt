package app.animation

import android.animation.ValueAnimator
import app.view.ViewUtils
import feed.detail.PhotoDetailFragment

/** Applies an animated colour: kind 4 tints the like heart of a feed photo page. */
class AnimationUpdateListener(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            4 -> ViewUtils.setTint((target as PhotoDetailFragment).binding.likeIcon.drawable, animation.animatedValue as Int)
        }
    }
}
