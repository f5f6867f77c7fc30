/*
 * Draws one emoji drawable resource inline in text, scaled to a fixed height and centred in the
 * line. getDrawable loads and sizes the drawable once and keeps it in a field. draw fetches it
 * through a weak reference and shifts it into place, undoing the offset already built into its
 * bounds.
 */
package app.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

class EmojiSpan(private val context: Context, private val emojiResId: Int, private val size: Int, containerHeight: Int) :
    DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
    private var containerHeight = 0
    private var offsetY = 0
    private var currentSize = size
    private var drawableRef: WeakReference<Drawable>? = null
    private var drawable: Drawable? = null

    init {
        this.containerHeight = containerHeight
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (drawableRef == null || drawableRef!!.get() == null) drawableRef = WeakReference(getDrawable())
        val b = drawableRef!!.get()!!
        canvas.save()
        var transY = bottom - b.bounds.bottom
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Centres the drawable between top and bottom: with top 0, bottom 60 and bounds
            // 10..50, the result is 30 - 20 - 10 = 0, so it draws at 10..50.
            transY =
                (bottom - top) / 2 + top - (b.bounds.bottom - b.bounds.top) / 2 - offsetY
        }
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }

    override fun getDrawable(): Drawable {
        if (drawable == null) try {
            drawable = ContextCompat.getDrawable(context, emojiResId)
            currentSize = size
            // Keeps the aspect ratio. With size 40 and a 100×50 drawable, w is 80; with
            // containerHeight 60, offsetY is 10.
            val w = currentSize * drawable!!.intrinsicWidth / drawable!!.intrinsicHeight
            offsetY = (containerHeight - currentSize) / 2
            drawable?.setBounds(0, offsetY, w, offsetY + currentSize)
        } catch (ignore: Exception) {
            // A failed load leaves a transparent placeholder, while a drawable that loaded but
            // failed sizing is kept as it is.
            if (drawable == null) drawable = ColorDrawable(Color.TRANSPARENT)
        }
        return drawable!!
    }
}
