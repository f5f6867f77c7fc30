/*
 * Draws an indeterminate bar that slides back and forth across the view while growing and
 * shrinking. onSizeChanged builds an endlessly reversing animator over the view width. Each update
 * stores the position in displacement, whose setter requests a redraw, and stores the animation
 * fraction. onDraw then paints a rectangle centred on that position. Attaching, detaching and
 * window visibility changes start or cancel the animator.
 */
package com.ixvevel.android.ui.components

import U0.ModeInterpolator
import app.ads.yandex.ThemeAttributes
import app.view.ViewUtils.Companion.dpToPx
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import kotlin.math.max
import kotlin.math.min

class HorizontalProgressView(context: Context, attrs: AttributeSet?) : ProgressBar(
    context, attrs, 0
) {

    private val duration: Int
    private val barWidth: Float
    private var displacement = 0f
        set(value) {
            field = value
            postInvalidateOnAnimation()
        }
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var animator: ValueAnimator? = null
    var fraction = 0f
    var barHeight = 0

    init {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, ThemeAttributes.inputAttrs)
        val color = ta.getColor(0, -1)
        duration =
            ta.getInteger(1, 1000)
        var maxWidth =
            ta.getDimension(
                2,
                dpToPx(50).toFloat()
            )

        maxWidth = min(
            maxWidth, dpToPx(100f).toFloat()
        )

        // Doubled because onDraw uses at most half of it: the folded fraction peaks at 0.5, so the
        // widest bar equals maxWidth, which is capped at 100 dp.
        barWidth = maxWidth * 2

        ta.recycle()

        paint.color = color
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = dpToPx(2f).toFloat()
    }

    companion object {

        private fun updateDisplacement(view: HorizontalProgressView, it: ValueAnimator) {
            view.displacement = it.animatedValue as Float
            view.fraction = it.animatedFraction
        }
    }

    /**
     * animator is null until the first onSizeChanged, so attaching before sizing starts nothing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = displacement

        // Folds 0..1 into a 0 to 0.5 to 0 triangle. For example, with barWidth 200 px, fractions
        // 0.3 and 0.7 both give a half-width of 30, so the bar spans 60 px around centerX.
        val fraction = if (fraction > .5f) 1 - fraction else fraction

        val width: Float = (barWidth * fraction) / 2f

        canvas.drawRect(
            RectF(
                (centerX - width), 0f, (centerX + width), barHeight.toFloat()
            ), paint
        )
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = 200f

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Width ignores the measure mode: it is never below 200 px and otherwise takes the given
        // size.
        val width: Int = max(desiredWidth, widthSize.toFloat()).toInt()

        // Height is 4 dp unless the parent fixes it exactly or caps it below that.
        val height: Int = if (heightMode == MeasureSpec.EXACTLY) {
            heightSize
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            dpToPx(4)
        } else {
            min(dpToPx(4), heightSize)
        }

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The drawn height is never less than 4 dp, even when the view itself is shorter.
        barHeight = max(dpToPx(4), h)

        // Rebuilt on every resize so the range matches the new width. The old animator is
        // cancelled first so two never drive displacement at once.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, w.toFloat()).apply {
            addUpdateListener {
                updateDisplacement(this@HorizontalProgressView, it)
            }
            setDuration(this@HorizontalProgressView.duration.toLong())
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = ModeInterpolator(2)
            start()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        animator?.let { animator ->
            if (animator.isStarted && listOf(View.INVISIBLE, View.GONE).contains(visibility)) {
                animator.cancel()
            } else if (!animator.isStarted && visibility == View.VISIBLE) {
                animator.start()
            }
        }
    }
}
