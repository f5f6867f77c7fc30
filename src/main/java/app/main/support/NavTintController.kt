/*
 * Fades the bottom navigation background between the theme's primary container colour and black as
 * the destination changes. onDestinationChanged decides when to call toggleTint, which picks the
 * direction from enabled, runs a 300 ms ArgbEvaluator animation and flips enabled. Frame updates
 * go to TintUpdateListener, with a mode chosen by API level and attachment state. Only
 * animateTintBetween on API M and above uses mode 0, which also recolours the system navigation
 * bar, and from API O it adds an AnimationCallback.
 */
package app.main.support

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.profile.AnimationCallback
import app.util.IoContextUtil
import app.view.ViewUtils
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.MainFragment

/**
 * Контроллер для плавной смены цвета нижней навигационной панели
 * в зависимости от текущего экрана.
 *
 * Используется для визуальной тематизации (например, при переходе на экран поиска).
 *
 * Реализует [NavController.OnDestinationChangedListener] и обновляет цвет при переходе
 * между экранами с использованием [ValueAnimator].
 */
class NavTintController(private val fragment: MainFragment) :
    NavController.OnDestinationChangedListener {

    /**
     * This is true while the bar shows the theme colour, and each toggleTint call flips it.
     */
    var enabled = true

    override fun onDestinationChanged(
        controller: NavController, destination: NavDestination, arguments: Bundle?
    ) {
        // Entering searchFragment while enabled fades the bar to black, and leaving for any other
        // destination while disabled fades it back. Example: another screen to search toggles and
        // enabled becomes false, search to search does nothing, and search to another screen
        // toggles again.
        if (destination.id == R.id.searchFragment) {
            if (enabled) {
                toggleTint()
            }
        } else if (!enabled) {
            toggleTint()
        }
    }

    fun animateTintBetween(fromColor: Int, toColor: Int) {
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).setDuration(300)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            animator.addUpdateListener(
                TintUpdateListener(
                    fragment, 0
                )
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                animator.addListener(
                    AnimationCallback(
                        2, fragment, this@NavTintController
                    )
                )
            }
        } else {
            animator.addUpdateListener(
                TintUpdateListener(
                    fragment, 1
                )
            )
        }
        animator.start()
    }

    fun toggleTint() {
        val color = ViewUtils.resolveFragmentThemeColor(
            com.google.android.material.R.attr.colorPrimaryContainer, R.color.md_theme_primaryContainer_mediumContrast, fragment
        )

        val from: Int
        val to: Int
        if (enabled) {
            from = color
            to = Color.BLACK
        } else {
            from = Color.BLACK
            to = color
        }
        // On API Q and above, an attached fragment gets a plain animator whose listener only tints
        // the bottom navigation. A detached fragment, or an older API, goes through
        // animateTintBetween instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (IoContextUtil.isFragmentAttached(fragment)) {
                val animator =
                    ValueAnimator.ofObject(ArgbEvaluator(), from, to).setDuration(
                        300
                    )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    animator.addUpdateListener(
                        TintUpdateListener(
                            fragment, 2
                        )
                    )
                } else {
                    animator.addUpdateListener(
                        TintUpdateListener(
                            fragment, 3
                        )
                    )
                }
                animator.start()
            } else {
                animateTintBetween(from, to)
            }
        } else {
            animateTintBetween(from, to)
        }
        // enabled flips as soon as the animation starts, not when it ends, so a destination change
        // during the fade computes its direction from the new state.
        enabled = !enabled
    }

    companion object {
        /**
         * At the end of a fade: dark navigation-bar icons only on the theme colour (enabled) in a
         * light theme, light icons on the black bar.
         */
        @JvmStatic
        fun updateTint(fragment: MainFragment, enabled: Boolean) {
            // Masking uiMode isolates the night bits from the other flags it packs.
            val night = fragment.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES
            IoContextUtil.setLightNavigationBar(fragment, enabled && !night)
        }
    }


}
