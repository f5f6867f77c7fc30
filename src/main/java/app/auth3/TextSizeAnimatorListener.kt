/*
 * Applies each animated value to one view as a pixel text size, and sets the view's color once a
 * frame reaches the end value.
 */
package app.auth3

import android.animation.ValueAnimator
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

class TextSizeAnimatorListener(
    private val view: AppCompatTextView,
    private val mEnd: Float,
    private val mColor: Int,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val animatedValue = animation.animatedValue as Float
                // Pixels, because the fragment converts sp to px before animating.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, animatedValue)
                // Exact float equality, so the color changes only on a frame that lands exactly on
                // mEnd.
                if (animatedValue == mEnd) {
                    view.setTextColor(mColor)
                }
            }
            else -> {
                val animatedValue = animation.animatedValue as Float
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, animatedValue)
                if (animatedValue == mEnd) {
                    view.setTextColor(mColor)
                }
            }
        }
    }
}
