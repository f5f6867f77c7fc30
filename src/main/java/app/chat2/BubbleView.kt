/*
 * Builds a horizontal popup bubble from a Bubble's settings: an optional icon on the left, the
 * text, and an optional close button on the right. Where the icon or close button is absent, 10dp
 * of padding takes its place on that side. onDraw paints a rounded rectangle inset by arrowSize at
 * top and bottom, plus a diamond arrow centred on the rectangle's bottom edge for TOP or its top
 * edge for BOTTOM, both in the bubble's background colour. close hands dismissal to the Bubble.
 */
package app.chat2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.photo.viewer.ClickListener
import app.view.ViewUtils
import com.ixvevel.android.R
import tint.TintHelper

class BubbleView(context: Context?, private val bubble: Bubble) :
  LinearLayout(context) {
  /**
   * Half the diagonal of the diamond arrow, and also the height of the band kept free above and
   * below the rounded rectangle.
   */
  private val arrowSize: Int
  private val arrowColor: Int
  private val arrowPaint: Paint

  init {
    // Horizontal space on each side of the icon and the close button.
    val arrowXMargin: Int = ViewUtils.dpToPx(8f)
    arrowSize = ViewUtils.dpToPx(6f)
    arrowColor = bubble.backgroundColor
    arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    val imageView = AppCompatImageView(getContext(), null)
    val imageSize = ViewUtils.dpToPx(21f)
    val ilp = MarginLayoutParams(imageSize, imageSize)
    ilp.setMargins(arrowXMargin, 0, arrowXMargin, 0)
    imageView.layoutParams = ilp

    val textView = AppCompatTextView(getContext(), null)
    val tlp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    // Weight 1 lets the text take any spare width, such as when bubble.width sets a fixed width,
    // which keeps the close button at the right end.
    tlp.weight = 1f
    // These margins keep the text inside the rounded rectangle, which onDraw insets by arrowSize
    // at top and bottom.
    tlp.setMargins(0, arrowSize, 0, arrowSize)
    textView.layoutParams = tlp
    textView.text = bubble.text
    textView.textSize = bubble.textSize
    textView.maxLines = bubble.maxLines
    // Text longer than maxLines is cut with an ellipsis at the end.
    textView.ellipsize = TextUtils.TruncateAt.END
    val textColor: Int = bubble.textColor
    textView.setTextColor(textColor)

    val closeButton = AppCompatImageView(getContext(), null)
    val cbSize: Int = ViewUtils.dpToPx(20f)
    val cblp = MarginLayoutParams(cbSize, cbSize)
    cblp.setMargins(arrowXMargin, 0, arrowXMargin, 0)
    closeButton.layoutParams = cblp
    closeButton.imageAlpha = 150
    closeButton.setImageDrawable(ViewUtils.getDrawableCompat(R.drawable.ic_close))

    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    orientation = HORIZONTAL
    setVerticalGravity(Gravity.CENTER_VERTICAL)
    val paddingVertical: Int = ViewUtils.dpToPx(10f)
    setPadding(0, paddingVertical, 0, paddingVertical)
    // A LinearLayout skips onDraw by default, so without this the arrow and background would not
    // be painted.
    setWillNotDraw(false)

    // The text goes in first, and the icon is later inserted at index 0, giving the order icon,
    // text, close button.
    addView(textView)

    if (bubble.icon != null) {
      imageView.setImageDrawable(bubble.icon)
      if (bubble.tintIcon) {
        TintHelper.setHue(imageView.drawable, textColor)
      }
      addView(imageView, 0)
    } else {
      // Without an icon, 10dp of left padding stands in for the icon and its margins.
      val padding: Int = ViewUtils.dpToPx(10f)
      setPadding(padding, paddingTop, paddingRight, paddingBottom)
    }

    if (bubble.showCloseButton) {
      addView(closeButton)
      TintHelper.setHue(closeButton.drawable, textColor)
    } else {
      // Without a close button, 10dp of right padding keeps the text off the edge.
      val padding: Int = ViewUtils.dpToPx(10f)
      setPadding(paddingLeft, paddingTop, padding, paddingBottom)
    }

    if (bubble.showCloseButton) {
      val listener: View.OnClickListener = ClickListener(this, 10)
      closeButton.setOnClickListener(listener)
    }
    // A fixed width replaces the wrap-content width set above, and setLayoutParams applies the
    // change.
    if (bubble.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
      val lp = layoutParams as ViewGroup.LayoutParams
      lp.width = bubble.width
      setLayoutParams(lp)
    }
  }

  /** Closes the popup this bubble belongs to. */
  fun close() = bubble.dismiss()

  /**
   * This runs before the children are drawn, so the shapes end up behind the icon, text and
   * button.
   */
  override fun onDraw(canvas: Canvas) {
    arrowPaint.color = arrowColor
    val y: Int =
      when (bubble.position) {
        // For TOP the arrow sits on the bottom edge of the rectangle; for example, with height 100
        // and arrowSize 6, y is 94 and the diamond spans 88 to 100.
        BubbleListener.Position.TOP -> height - arrowSize
        BubbleListener.Position.BOTTOM -> arrowSize
      }
    // With no arrowX set, the arrow is centred horizontally.
    val arrowX: Int = bubble.arrowX ?: (width / 2)
    val point: Point = Point(arrowX, y)
    // diamond-shaped arrow centred on the point
    val path: Path = Path()
    // The path goes bottom, left, top, right and back to bottom.
    path.moveTo(point.x.toFloat(), (point.y + arrowSize).toFloat())
    path.lineTo((point.x - arrowSize).toFloat(), point.y.toFloat())
    path.lineTo(point.x.toFloat(), (point.y - arrowSize).toFloat())
    path.lineTo((point.x + arrowSize).toFloat(), point.y.toFloat())
    path.lineTo(point.x.toFloat(), (point.y + arrowSize).toFloat())
    path.close()
    canvas.drawPath(path, arrowPaint)
    // The rectangle covers the inner half of the diamond in the same colour, so only the outer
    // half shows as a point.
    val rectF: RectF =
      RectF(0f, arrowSize.toFloat(), width.toFloat(), (height - arrowSize).toFloat())
    canvas.drawRoundRect(rectF, bubble.cornerRadius, bubble.cornerRadius, arrowPaint)
  }
}
