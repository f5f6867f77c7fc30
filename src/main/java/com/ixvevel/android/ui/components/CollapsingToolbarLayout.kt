/*
 * Tints registered drawables with a colour blended between two styled colours as the attached
 * AppBarLayout scrolls, and switches the status bar icon appearance near the collapsed end. The
 * constructor reads the colours, precomputes the blend end points and takes the Activity window.
 * attachToLayout then registers drawables and subscribes to offset changes. Each onOffsetChanged
 * call turns the offset into an expansion fraction, picks or blends a colour and hands it to
 * tintDrawables, which also records it in collapseState.
 */
package com.ixvevel.android.ui.components

import B1.ColorTransition
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.WindowCompat
import app.ads.yandex.ThemeAttributes
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.math.MathUtils
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Window
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

class CollapsingToolbarLayout(
    context: Context, attrs: AttributeSet?
) : com.google.android.material.appbar.CollapsingToolbarLayout(
    context, attrs, 0
), AppBarLayout.OnOffsetChangedListener {

    private var collapsedColor = Color.WHITE
    private val drawables = ArrayList<Drawable>()
    private var lightStatusBar = true
    private var colorTransition: ColorTransition? = null
    private var window: Window? = null

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(
                it, ThemeAttributes.buttonAttrs
            )

            val toolbarColor1 = a.getColor(1, Color.WHITE)
            collapsedColor = toolbarColor1

            val toolbarColor2 = a.getColor(0, Color.WHITE)
            a.recycle()

            // When the two colours match or attrs is null, colorTransition stays null and offset
            // changes tint nothing. Otherwise startColor (index 0) applies when fully collapsed
            // and endColor (index 1) when fully expanded.
            if (toolbarColor1 != toolbarColor2) {
                colorTransition = ColorTransition().apply {
                    startColor = toolbarColor2
                    endColor = toolbarColor1
                    val startValues = FloatArray(3)
                    Color.colorToHSV(startColor, startValues)
                    startHsv = ColorTransition.hsvToCartesian(startValues)
                    val endValues = FloatArray(3)
                    Color.colorToHSV(endColor, endValues)
                    endHsv = ColorTransition.hsvToCartesian(endValues)
                }
            }

            // If the context is not an Activity the cast throws and the exception is swallowed.
            // window then stays null, so onOffsetChanged skips the status bar step.
            try {
                window = (context as Activity).window
            } catch (ignored: Exception) {
            }
        }

        // Skip the scrim animation for the first layout, then restore the original duration
        val duration = scrimAnimationDuration
        scrimAnimationDuration = 0L

        // Runs on the main thread so the view is touched from the UI thread, and waits exactly the
        // original duration before putting it back.
        CoroutineScope(Dispatchers.Main).launch {
            delay(duration)

            scrimAnimationDuration = duration
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val i = abs(verticalOffset).toFloat()
        val totalScrollRange = appBarLayout!!.totalScrollRange
        // fraction is 1 when the bar is fully expanded (offset 0) and 0 when fully collapsed. For
        // example, a range of 200 and an offset of -150 give 1 - 150/200 = 0.25.
        val fraction = 1f - i / totalScrollRange

        colorTransition?.let {
            val color = if (fraction <= 0f) {
                it.startColor
            } else if (fraction >= 1f) {
                it.endColor
            } else {
                val endHsv = it.endHsv as FloatArray
                val startHsv = it.startHsv as FloatArray
                // Interpolate the stored coordinates, then convert them back to HSV
                val point = floatArrayOf(
                    MathUtils.lerp(startHsv[0], endHsv[0], fraction),
                    MathUtils.lerp(startHsv[1], endHsv[1], fraction),
                    MathUtils.lerp(startHsv[2], endHsv[2], fraction)
                )
                val hsv = FloatArray(3)
                // The first two coordinates are read as a point whose length is the saturation and
                // whose angle is the hue. Near zero length the angle carries no meaning, so hue
                // falls back to 0.
                val saturation = sqrt(point[1] * point[1] + point[0] * point[0])
                hsv[1] = saturation
                val hue = if (saturation < 0.001f) {
                    0f
                } else {
                    (atan2(point[1] / saturation, point[0] / saturation) * 180 / Math.PI).toFloat()
                }
                hsv[0] = hue
                // atan2 yields -180..180 degrees, so negatives are moved into 0..360; for example,
                // -90 becomes 270.
                if (hue < 0f) {
                    hsv[0] = hue + 360f
                }
                hsv[2] = point[2]
                Color.HSVToColor(hsv)
            }
            tintDrawables(color)
        }

        // lightStatusBar remembers which side of the 0.2 threshold was last applied, so the insets
        // controller is called only when the fraction crosses it. For example, with a range of
        // 200, an offset of -170 gives 0.15 and sets the appearance once.
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (fraction <= .2f && lightStatusBar){
                    lightStatusBar = false

                    WindowCompat.getInsetsController(window!!, window!!.decorView).isAppearanceLightStatusBars = true
                } else if (fraction > .2f && !lightStatusBar) {
                    lightStatusBar = true

                    WindowCompat.getInsetsController(window!!, window!!.decorView).isAppearanceLightStatusBars = false
                }
            }
        }
    }

    /**
     * Null entries are dropped, while duplicates are kept.
     */
    fun addDrawables(vararg drawables: Drawable?) {
        if (drawables.isNotEmpty())
            for (drawable in drawables) {
                if (drawable != null) {
                    this.drawables.add(drawable)
                }
            }
    }

    /**
     * Only drawables already registered are tinted. SRC_ATOP keeps each drawable's shape and alpha
     * but replaces its colour. API 29+ gets the compat BlendMode filter; older releases get a
     * PorterDuff filter with the same mode.
     */
    fun tintDrawables(color: Int) {
        collapseState = color
        for (drawable in drawables) {
            drawable.colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
            } else {
                PorterDuffColorFilter(
                    color, PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /** The colour the icons were last tinted with, as the toolbar's collapse left it. */
    var collapseState: Int = Color.WHITE
        private set

    /** Tints the icons (a menu icon added later included) with [color], the current collapse colour. */
    fun updateMenuIcon(color: Int) = tintDrawables(color)

    /**
     * Drawables are added before the view subscribes itself, so the first offset callback already
     * tints them.
     */
    fun attachToLayout(appBarLayout: AppBarLayout, vararg drawables: Drawable?) {
        for (drawable in drawables) {
            if (drawable != null) {
                this.drawables.add(drawable)
            }
        }
        appBarLayout.addOnOffsetChangedListener(this)
    }
}
