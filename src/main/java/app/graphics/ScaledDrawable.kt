/*
 * Draws a wrapped drawable scaled by one uniform factor on both axes, and reports its intrinsic
 * size scaled the same way. Alpha, color filter, opacity and animation calls all pass straight
 * through to the wrapped drawable.
 */
package app.graphics

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

/**
 * Wraps another Drawable and scales it.
 */
internal class ScaledDrawable(
    private val child: Drawable,
    private val scaleX: Float
) : Drawable(), Animatable {
    private val scaleY: Float

    override fun draw(canvas: Canvas) {
        // Saving first and restoring to this count in finally keeps the scale from leaking into
        // later drawing on the same canvas, even if the child throws.
        val n = canvas.save()
        try {
            canvas.scale(this.scaleX, this.scaleY)
            this.child.draw(canvas)
        } finally {
            canvas.restoreToCount(n)
        }
    }

    /**
     * -1 means no intrinsic height and is passed on unscaled; otherwise, for example, 25 at factor
     * 1.5 gives 37.5, which rounds to 38.
     */
    override fun getIntrinsicHeight(): Int =
        if (this.child.intrinsicHeight == -1) {
            -1
        } else (this.child.intrinsicHeight * this.scaleY).roundToInt()

    override fun getIntrinsicWidth(): Int =
        if (this.child.intrinsicWidth == -1) {
            -1
        } else (this.child.intrinsicWidth * this.scaleX).roundToInt()

    override fun getOpacity(): Int =
        this.child.opacity

    /**
     * A child that is not Animatable reports as not running, and start and stop then do nothing.
     */
    override fun isRunning(): Boolean =
        this.child is Animatable && (this.child as Animatable).isRunning

    override fun setAlpha(n: Int) {
        this.child.alpha = n
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.child.colorFilter = colorFilter
    }

    override fun start() {
        if (this.child is Animatable) {
            (this.child as Animatable).start()
        }
    }

    override fun stop() {
        if (this.child is Animatable) {
            (this.child as Animatable).stop()
        }
    }

    init {
        // Uniform scaling: both axes use the same factor
        this.scaleY = scaleX
    }
}
