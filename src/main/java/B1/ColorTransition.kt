package B1

import kotlin.math.cos
import kotlin.math.sin

/**
 * Two colours of a tint transition, each also kept as a point (saturation and hue on a plane, then
 * value), so that CollapsingToolbarLayout can interpolate between them.
 */
class ColorTransition {
    var startColor = 0
    var endColor = 0
    var startHsv: FloatArray? = null
    var endHsv: FloatArray? = null

    companion object {
        /** (h, s, v) to (s·cos h, s·sin h, v); CollapsingToolbarLayout turns it back with atan2. */
        fun hsvToCartesian(hsv: FloatArray): FloatArray {
            val angle = Math.toRadians(hsv[0].toDouble())
            return floatArrayOf((hsv[1] * cos(angle)).toFloat(), (hsv[1] * sin(angle)).toFloat(), hsv[2])
        }
    }
}
