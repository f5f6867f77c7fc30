package graphics

import app.view.ViewUtils

object ColorAlpha {
    /** The colour with its alpha set to [percent] % (0..100). */
    @JvmStatic
    fun withAlpha(color: Int, percent: Int): Int = ViewUtils.applyAlphaPercent(color, percent)
}
