/*
 * Holds a width and height as ListUtils values, and ORIGINAL uses OriginalPixelSize on both axes.
 */
package app.imagesize

import common.Dimension as ListUtils

data class Size constructor(@JvmField val width: ListUtils, @JvmField val height: ListUtils) {
    companion object {
        @JvmField
        val ORIGINAL = Size(OriginalPixelSize, OriginalPixelSize)
    }
}
