/*
 * Lays out children on a bubble-shaped background built from settings and styled attributes. The
 * init block reads the message corner size from the settings store, blocking until the first value
 * arrives, and copies colours, stroke width and arrow location from the view's attributes.
 * onSizeChanged then builds a new BubbleDrawable from these fixed values and the current padded
 * size, and installs it as the background. The attributes are read only once, so a later size
 * change reuses them and only the rectangle changes.
 */
package com.ixvevel.android.ui.components.bubble

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ads.yandex.ThemeAttributes
import app.ads.yandex.getSettingsStore
import app.view.ViewUtils
import j4.BubbleArrowLocation
import j4.BubbleDrawable
import j4.BubbleDrawableParams
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.auth.PreferenceKeyFactory

class BubbleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs, 0
) {
    private val basePadding: Int = ViewUtils.dpToPx(5)
    private val edgeRadius: Float = ViewUtils.dpToPx(7).toFloat()
    /**
     * Corner size in pixels, taken from the "message_corners" setting; it is doubled when passed
     * to the drawable.
     */
    private val messageCorners: Float
    private var fillColor: Int = Color.BLUE
    private var strokeColor: Int = 0
    private var shadowColor: Int = 0
    private var borderColor: Int = Color.BLACK
    private var strokeWidth: Float = 0f
    private lateinit var bubbleDrawable: BubbleDrawable
    /**
     * Assigned only when attributes are supplied, and read by onSizeChanged.
     */
    private lateinit var arrowLocation: BubbleArrowLocation

    init {
        val settingsStore = getSettingsStore(context)
        val settingKey =
            PreferenceKeyFactory.create("message_corners")
        // runBlocking waits for the first emission of the settings data. The stored value is cast
        // to Int, so it must be present as an Int. If dpToPx(8) returns 16, the drawable receives
        // 32.
        val corners = runBlocking { settingsStore.data.first()[settingKey] } as Int
        messageCorners = ViewUtils.dpToPx(corners).toFloat()
        if (attrs != null) {
            // Attribute indexes follow ThemeAttributes.cardAttrs: index 0 feeds arrowLocation, 1
            // fillColor, 2 shadowColor, 3 strokeColor, 4 borderColor and 5 strokeWidth.
            val a = context.obtainStyledAttributes(attrs, ThemeAttributes.cardAttrs)
            fillColor = a.getColor(1, Color.RED)
            arrowLocation = BubbleArrowLocation.mapper.fromIndex(
                a.getInt(0, 0)
            )
            strokeColor = a.getColor(3, 0)
            shadowColor = a.getColor(2, 0)
            borderColor = a.getColor(4, Color.BLACK)
            strokeWidth = a.getDimension(5, 0f)
            a.recycle()
        }
    }

    public override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // A zero or negative size leaves the current background untouched.
        if (width <= 0 || height <= 0) {
            return
        }

        val left = paddingLeft
        val top = paddingTop
        val right = width - paddingRight
        val bottom = height - paddingBottom
        // When padding exceeds the size, no drawable is built and the background stays as it was.
        if (right >= left && bottom >= top) {
            // The rectangle shrinks by strokeWidth on every side. For example, a 200x100 view with
            // no padding and a 2 px stroke gets RectF(2, 2, 198, 98).
            val inset = strokeWidth

            val params = BubbleDrawableParams().apply {
                rect = RectF(left + inset, top + inset, right - inset, bottom - inset)
                this.arrowLocation = this@BubbleLayout.arrowLocation
                messageCorners = this@BubbleLayout.messageCorners * 2f
                edgeRadius = this@BubbleLayout.edgeRadius
                this.basePadding = this@BubbleLayout.basePadding
                fillColor = this@BubbleLayout.fillColor
                strokeColor = this@BubbleLayout.strokeColor
                shadowColor = this@BubbleLayout.shadowColor
                borderColor = this@BubbleLayout.borderColor
                this.strokeWidth = inset
            }

            // A new drawable is built on every size change, so the background always matches the
            // latest dimensions.
            bubbleDrawable = BubbleDrawable(params)
            background = bubbleDrawable
        }
    }
}
