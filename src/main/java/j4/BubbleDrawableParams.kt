package j4

import android.graphics.RectF

/** What a BubbleDrawable draws: the bubble's bounds, tail side, corner sizes and colours. */
class BubbleDrawableParams {
    var rect: RectF = RectF()
    var arrowLocation: BubbleArrowLocation = BubbleArrowLocation.LEFT
    /** Size of a corner's arc (twice its radius). */
    var messageCorners: Float = 0f
    /** Radius of the tail's curve. */
    var edgeRadius: Float = 0f
    /** Width of the tail beside the body. */
    var basePadding: Int = 0
    var fillColor: Int = 0
    var strokeColor: Int = 0
    var shadowColor: Int = 0
    /** Colour of the outline where no stroke colour is given. */
    var borderColor: Int = 0
    var strokeWidth: Float = 0f
}
