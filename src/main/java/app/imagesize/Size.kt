package app.imagesize

import l6.ListUtils

data class Size constructor(val width: ListUtils, val height: ListUtils) {
    companion object {
        /**
         * JvmField exposes ORIGINAL to Java as a static field with no getter.
         */
        @JvmField
        val ORIGINAL = Size(OriginalPixelSize, OriginalPixelSize)
    }
}
