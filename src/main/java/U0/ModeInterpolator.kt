package U0

import android.animation.TimeInterpolator
import kotlin.math.cos

/** A time curve chosen by mode: 2 eases in and out (a cosine curve); any other mode is linear. */
class ModeInterpolator(private val mode: Int) : TimeInterpolator {
    override fun getInterpolation(input: Float): Float =
        if (mode == 2) ((1 - cos(input * Math.PI)) / 2).toFloat() else input
}
