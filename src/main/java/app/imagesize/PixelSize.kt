package app.imagesize

import common.Dimension

/**
 * A side of [px] pixels; Java reads the count as the field px.
 */
data class PixelSize(@JvmField val px: Int) : Dimension()

/**
 * A side left at the image's own size.
 */
data object OriginalPixelSize : Dimension()
