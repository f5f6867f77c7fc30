/*
 * Resolves a square pixel size from the display metrics of the given context, using the longer
 * screen side for both width and height.
 */
package app.imagesize

import android.content.Context

class DisplaySizeResolver constructor(val context: Context) : SizeResolver {
    override suspend fun size(): Size {
        val displayMetrics = context.getResources().displayMetrics
        // A 1080 by 2400 display gives 2400 here, so the square fits the screen in either
        // orientation.
        val dimension = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // 가로와 세로 모두 같은 크기 객체를 사용합니다.
        val pixels = PixelSize(dimension)
        return Size(pixels, pixels)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DisplaySizeResolver && context == other.context
    }

    override fun hashCode() = context.hashCode()
}
