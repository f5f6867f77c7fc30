package h4

import android.animation.ValueAnimator
import com.ixvevel.android.ui.components.ProgressView

/** Moves one dot of a ProgressView to the animator's current bounce offset and redraws. */
class DotUpdateListener(private val view: ProgressView, private val index: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.offsets[index] = animation.animatedValue as Float
        view.invalidate()
    }
}
