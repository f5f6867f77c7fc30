/*
 * Draws a row of dotCount circles centred in the view, each shifted vertically by its entry in
 * offsets. Construction reads the styled sizes and resizes offsets to dotCount. It then builds one
 * endlessly reversing animator per dot, each starting 150 ms after the previous one, and plays
 * them together. Attaching starts the set and detaching ends it.
 */
package com.ixvevel.android.ui.components

import app.ads.yandex.ThemeAttributes
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import h4.DotUpdateListener

class ProgressView(
    context: Context, set: AttributeSet?
) : View(
    context, set, 0
) {

    companion object {
        const val ZERO = 0x0
    }

    private var dotCount = 3
    private var dotSpacing = 5f
    private var dotRadius = 10f
    private var bounceHeight = 10f
    private var bounceDuration = 250
    private var dotColor = Color.GRAY
    /**
     * internal so code outside the class can write each dot's vertical shift, which onDraw adds to
     * the dot's centre. onDraw reads indexes up to dotCount - 1, so the list must hold dotCount
     * entries.
     */
    internal val offsets = ArrayList(listOf(0f, 0f, 0f))
    private val animatorSet = AnimatorSet()
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    init {
        if (set != null) {
            val ta = context.obtainStyledAttributes(set,
                    ThemeAttributes.toolbarAttrs
            )
            dotCount = ta.getInt(1, 3)
            dotRadius = ta.getDimension(5, 10f)
            dotSpacing = ta.getDimension(4, 5f)
            bounceHeight = ta.getDimension(2, 10f)
            bounceDuration = ta.getInt(3, 250)
            dotColor =
                ta.getColor(0, Color.GRAY)

            ta.recycle()
        }

        if (dotCount > offsets.size) {
            for (i in 0 until dotCount - 3) {
                offsets.add(0f)
            }
        } else if (dotCount < offsets.size) {
            for (i in dotCount until offsets.size) {
                offsets.removeAt(offsets.lastIndex)
            }
        }

        paint.color = dotColor

        val animators: MutableList<Animator> = mutableListOf()

        for (index in 0 until dotCount) {
            val animator = ValueAnimator.ofFloat(0f, bounceHeight)

            animator.setDuration(bounceDuration.toLong())
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.startDelay = (index * 150).toLong()
            animator.addUpdateListener(DotUpdateListener(this, index))
            animators.add(animator)
        }

        animatorSet.playTogether(animators)
    }

    @Synchronized
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        animatorSet.start()
    }

    @Synchronized
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        animatorSet.end()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Centres the row. With width 200, radius 10, spacing 5 and 3 dots, the first centre is
        // 100 - 12.5 * 2 = 75, followed by 100 and 125. width / 2 uses integer division, so odd
        // widths round down.
        var dotX = (this.width / 2) - ((dotSpacing / 2 + dotRadius) * (dotCount - 1))
        val dotY = this.height / 2;

        for (b in 0 until dotCount) {
            canvas.drawCircle(dotX, dotY + offsets[b], dotRadius, paint)
            dotX += dotRadius * 2 + dotSpacing
        }
    }
}
