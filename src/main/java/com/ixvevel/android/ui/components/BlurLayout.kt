/*
 * Renders part of a view hierarchy into a bitmap, optionally blurs and tints it, and sets it as a
 * target view's background, with optional text-color extraction and rounded corners.
 * findTargetView resolves the target from the blurTargetView attribute id, searching this layout
 * and then its ancestors. It hands ImageView targets to BlurPreDrawListener, or falls back to a
 * lone child. blurTargetView draws this layout's background and the children up to the target,
 * while captureBlurredBitmap draws the whole target and crops out the area this layout covers.
 * Both use the radius, overlay and corner settings read in init, and the corner radius also drives
 * the clip path built in onSizeChanged and applied in dispatchDraw.
 */
package com.ixvevel.android.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.view.children
import com.ixvevel.android.Blur
import com.ixvevel.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BlurPreDrawListener
import unnamed.ColorCallback
import unnamed.ColorExtractor
import unnamed.CornerBitmapDrawable
import unnamed.TextColors

@Suppress("TooManyFunctions")
class BlurLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {

        private const val ZERO = 0

        /**
         * Blurs the area of [targetRootView] covered by this layout and applies it on the main thread.
         * Runtime failures are swallowed.
         */
        @JvmStatic
        suspend fun BlurLayout.captureBlurredBitmap() {
            // Catching RuntimeException also covers the NullPointerException from the !! when no
            // target is set, and the IllegalArgumentException Bitmap.createBitmap throws for a
            // zero size or a crop that runs past the source.
            try {
                val bitmap = Bitmap.createBitmap(
                    targetRootView!!.width,
                    targetRootView!!.height,
                    Bitmap.Config.ARGB_8888
                )

                targetRootView!!.draw(Canvas(bitmap))

                // This layout's left and top serve directly as offsets into the target's bitmap.
                // For example, a 1080x1920 target and this layout at top 1700 with height 220
                // yield rows 1700 to 1919. The full-size bitmap is recycled once the copy exists.
                val cropped = Bitmap.createBitmap(bitmap, left, top, width, height).also {
                    bitmap.recycle()
                }

                val blurred = cropped.run {
                    when {
                        blurRadius > 0 -> Blur.blur(this, blurRadius)
                        else -> this
                    }
                }.also {
                    when {
                        // The bitmap is drawn onto itself. SRC_IN turns every pixel into
                        // overlayColor while keeping the pixel's alpha, and overlayAlpha then
                        // blends that tint over the existing image, so 76 gives roughly a 30
                        // percent tint.
                        overlayColor != Color.TRANSPARENT -> Canvas(it).apply {
                            drawBitmap(
                                it,
                                0f,
                                0f,
                                Paint().apply {
                                    colorFilter = PorterDuffColorFilter(
                                        overlayColor,
                                        PorterDuff.Mode.SRC_IN
                                    )
                                    alpha = overlayAlpha
                                }
                            )
                        }
                    }
                }.also {
                    // Each blurred bitmap is passed to a ColorExtractor capped at 16 colors, with
                    // its results routed to textColorsFromBlurredImage through ColorCallback.
                    textColorsFromBlurredImage?.run {
                        ColorExtractor(it).apply {
                            maxColors = 16
                        }.extract(ColorCallback(this))
                    }
                }

                // the cropped bitmap is still in use when no blur was applied
                if (blurred !== cropped) {
                    cropped.recycle()
                }

                // Only the background assignment moves to the main thread, and drawing and
                // blurring stay on the caller's dispatcher. targetRootView is read again, so a
                // target cleared in the meantime receives nothing.
                withContext(Dispatchers.Main.immediate) {
                    targetRootView?.background = when {
                        blurCornerRadius > 0f -> CornerBitmapDrawable(context.resources, blurred).apply {
                            setCornerRadius(blurCornerRadius)
                        }

                        else -> BitmapDrawable(context.resources, blurred)
                    }
                }
            } catch (exception: RuntimeException) {
                // blurring is skipped on failure
            }
        }
    }

    /**
     * Target resource id from the layout attributes, ZERO when none was given; only findTargetView
     * reads it.
     */
    private val targetViewId: Int

    /**
     * View whose background receives the blur. findTargetView resolves it only while it is still
     * null, so a value set beforehand is kept.
     */
    var targetRootView: View? = null

    @ColorInt
    var overlayColor: Int = Color.TRANSPARENT

    /**
     * Takes a percentage and stores a paint alpha: 30 becomes (30 * 2.55).toInt() = 76, zero or
     * less gives 0, and anything above 100 gives 254.
     */
    var overlayAlpha: Int = 0
        set(value) {
            field = when {
                value <= ZERO -> 0
                value > 100 -> 254
                else -> (value * 2.55).toInt()
            }
        }

    /**
     * Blur runs only when this is above zero; the annotation is a lint hint and does not clamp
     * assigned values.
     */
    @IntRange(from = ZERO.toLong())
    var blurRadius: Int = ZERO

    /**
     * Corner radius in pixels for the blurred drawable and for clipping the children; zero or less
     * means square corners and no clip.
     */
    var blurCornerRadius: Float = 0f

    var textColorsFromBlurredImage: TextColors? = null

    /**
     * Rounded-rectangle clip rebuilt in onSizeChanged and empty until that first runs.
     */
    private val blurPath: Path = Path()

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.BlurLayout)

        targetViewId =
            attributes.getResourceId(R.styleable.BlurLayout_blurTargetView, ZERO)

        blurRadius =
            attributes.getInteger(R.styleable.BlurLayout_blurRadius, 0)

        blurCornerRadius =
            attributes.getDimension(R.styleable.BlurLayout_blurCornerRadius, 0f)

        overlayColor =
            attributes.getColor(R.styleable.BlurLayout_blurOverlayColor, Color.TRANSPARENT)

        // The attribute value goes through the setter, so the default of 30 percent is stored as
        // 76.
        overlayAlpha =
            attributes.getInteger(R.styleable.BlurLayout_blurOverlayAlpha, 30)

        attributes.recycle()
    }

    /**
     * Draws this layout's background and its children up to the target, then sets the blurred
     * area behind the target as the target's background. Returns null when there is no target.
     */
    fun blurTargetView(): Unit? {
        val target = targetRootView ?: return null

        when {
            // Drawing needs final bounds, so while the target has no layout or a layout is
            // pending, the work waits for the listener below.
            target.isLaidOut && !target.isLayoutRequested -> {
                val radius = blurRadius

                val cropped = Bitmap.createBitmap(
                    this@BlurLayout.width,
                    this@BlurLayout.height,
                    Bitmap.Config.ARGB_8888
                ).apply {
                    val canvas = Canvas(this)
                    // This layout's background is stretched over the whole bitmap first so it
                    // shows behind the children.
                    this@BlurLayout.background?.run {
                        setBounds(0, 0, this@BlurLayout.width, this@BlurLayout.height)
                        draw(canvas)
                    }

                    // Children are drawn in index order, each shifted to its own left and top, and
                    // the loop stops at the target. Views after the target are therefore left out,
                    // and the target contributes only its background, not its content.
                    for (child in children) {
                        val isTarget = child == target
                        val f = child.left.toFloat()
                        val f1 = child.top.toFloat()
                        val checkpoint = canvas.save()
                        canvas.translate(f, f1)

                        try {
                            if (isTarget) {
                                target.background?.run {
                                    setBounds(ZERO, ZERO, target.width, target.height)
                                    draw(canvas)
                                }
                            } else {
                                child.draw(canvas)
                            }
                        } finally {
                            // Restoring in finally keeps one child's translation from leaking into
                            // the next, even if its draw throws.
                            canvas.restoreToCount(checkpoint)
                        }

                        if (isTarget) {
                            break
                        }
                    }
                }.let {
                    // For a direct child, target.left and target.top are in this layout's
                    // coordinates, so this cuts out exactly the area behind the target.
                    Bitmap.createBitmap(
                        it,
                        target.left,
                        target.top,
                        target.width,
                        target.height
                    ).also { _ -> it.recycle() }
                }

                val blurred = cropped.run {
                    when {
                        radius > 0 -> Blur.blur(this, radius)
                        else -> this
                    }
                }.also {
                    when {
                        overlayColor != Color.TRANSPARENT -> Canvas(it).apply {
                            drawBitmap(
                                it, 0f, 0f,
                                Paint().apply {
                                    colorFilter = PorterDuffColorFilter(
                                        overlayColor,
                                        PorterDuff.Mode.SRC_IN
                                    )
                                    alpha = overlayAlpha
                                }
                            )
                        }
                    }
                }.also {
                    textColorsFromBlurredImage?.let { callback ->
                        ColorExtractor(it).apply {
                            maxColors = 16
                        }.extract(ColorCallback(callback))
                    }
                }

                // free the cropped image unless it is the one being shown
                if (blurred !== cropped) {
                    cropped.recycle()
                }

                // Assigned directly on the calling thread, so this must run on the main thread, as
                // view properties require.
                target.background = blurred.run {
                    when {
                        blurCornerRadius > 0f -> CornerBitmapDrawable(context.resources, this).apply {
                            setCornerRadius(blurCornerRadius)
                        }

                        else -> BitmapDrawable(context.resources, this)
                    }
                }
            }

            else -> target.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {

                    // The listener removes itself before retrying, so each deferral is one-shot,
                    // and a retry that defers again registers a fresh listener.
                    override fun onLayoutChange(
                        v: View,
                        left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        blurTargetView()
                    }
                }
            )
        }

        // Unit is returned in both the immediate and the deferred case, so a non-null result means
        // only that a target existed.
        return Unit
    }

    /**
     * Resolves the target view by id, searching up through the parents, and blurs it.
     * Falls back to the only child when no target could be blurred.
     */
    fun findTargetView() {
        if (null == targetRootView) {
            targetRootView = when {
                targetViewId != ZERO -> {
                    // The search starts in this layout's own subtree, then widens to each
                    // ancestor's subtree in turn until the id is found.
                    var view: View? = findViewById(targetViewId)
                    var parentView: View? = null
                    while (null == view) {
                        // The first pass moves to this layout's parent and each later pass moves
                        // one level up; a parent that is not a View ends the search with null.
                        parentView = (if (null == parentView) parent else parentView.parent) as? View
                        if (null == parentView) {
                            break
                        }

                        view = parentView.findViewById(targetViewId)
                    }
                    view
                }

                else -> null
            }
        }

        val target = targetRootView
        // An ImageView target is left to BlurPreDrawListener and gets no immediate blur here.
        if (target is ImageView) {
            target.viewTreeObserver.addOnPreDrawListener(
                BlurPreDrawListener(target, this@BlurLayout)
            )
            return
        }

        // blurTargetView returns null only when targetRootView is null, which is the same value as
        // target, so the fallback runs only when no target was resolved. singleOrNull then adopts
        // the sole child and does nothing for zero or several children.
        if (null == target || null == blurTargetView()) {
            children.singleOrNull()?.apply {
                if (targetRootView == null) {
                    targetRootView = this
                    blurTargetView()
                }
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        when {
            // Children are clipped to the rounded rectangle so their corners match the blurred
            // background.
            blurCornerRadius > 0f -> canvas.run {
                val checkpoint: Int = save()
                clipPath(blurPath)
                super.dispatchDraw(canvas)
                restoreToCount(checkpoint)
            }

            else -> super.dispatchDraw(canvas)
        }
    }

    override fun onSizeChanged(
        width: Int, height: Int,
        oldWidth: Int, oldHeight: Int,
    ) = super.onSizeChanged(width, height, oldWidth, oldHeight).also {
        when {
            // With no corner radius the path is left untouched, since dispatchDraw does not clip
            // then.
            blurCornerRadius <= 0f -> Unit

            else -> blurPath.run {
                // The path is reset before the new rectangle is added; without it, each resize
                // would add another shape to the clip.
                reset()
                addRoundRect(
                    0f, 0f,
                    width.toFloat(), height.toFloat(),
                    blurCornerRadius, blurCornerRadius,
                    Path.Direction.CW
                )
                close()
            }
        }
    }
}
