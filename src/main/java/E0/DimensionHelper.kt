package E0

import android.util.DisplayMetrics
import android.util.TypedValue

/** Turns a size in pixels back into scaled (sp) units, as TextView's emoji size needs. */
object DimensionHelper {
    fun deriveFontSize(px: Float, metrics: DisplayMetrics): Float =
        TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, px, metrics)
}
