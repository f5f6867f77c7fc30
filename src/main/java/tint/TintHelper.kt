package tint

import android.graphics.drawable.Drawable
import app.view.ViewUtils

/** The bubble view's name for ViewUtils.setTint. */
object TintHelper {
    @JvmStatic
    fun setHue(drawable: Drawable, color: Int) = ViewUtils.setTint(drawable, color)
}
