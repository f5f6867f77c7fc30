/*
 * Makes every instance a circle by rewriting its shape when it is constructed.
 */
package com.ixvevel.android.ui.components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize

/** An image view clipped to a circle (avatars). */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {
    init {
        // RelativeCornerSize(0.5f) makes each corner half the shorter side, so a 50 px square gets
        // 25 px corners and becomes a circle.
        shapeAppearanceModel = shapeAppearanceModel.withCornerSize(RelativeCornerSize(0.5f))
    }
}
