/*
 * Applies each animated colour to the bottom navigation background. Mode 0 also passes the colour
 * to IoContextUtil.applyNavigationColor, while every other mode only tints the bar.
 */
package app.main.support

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import app.util.IoContextUtil
import com.ixvevel.android.ui.screens.MainFragment

class TintUpdateListener(private val fragment: MainFragment, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
            when (mode) {
                0 -> {
                    // The cast holds because ArgbEvaluator returns Int values when the endpoints
                    // are Ints, as they are in NavTintController.
                    val colorValue = animation.animatedValue as Int
                    fragment.binding.bottomNavigation.backgroundTintList = ColorStateList.valueOf(colorValue)
                    IoContextUtil.applyNavigationColor(fragment, colorValue)
                }

                else -> {
                    val colorValue = animation.animatedValue as Int
                    fragment.binding.bottomNavigation.backgroundTintList = ColorStateList.valueOf(colorValue)
                }
            }
        }
}
