package app.imagesize

import android.view.ViewGroup

object ViewSizeUtils {

    /**
     * The size that the resolver's view gives its content, less padding, or null while the view
     * has neither a fixed layout size nor a laid-out size on some side.
     */
    fun getSize(resolver: ViewSizeResolver): Size? {
        val view = resolver.view
        val params = view.layoutParams
        val width = side(params?.width ?: -1, view.width, view.paddingLeft + view.paddingRight) ?: return null
        val height = side(params?.height ?: -1, view.height, view.paddingTop + view.paddingBottom) ?: return null
        return Size(width, height)
    }

    private fun side(paramSize: Int, viewSize: Int, padding: Int): common.Dimension? {
        // A view that wraps its content takes the image at its own size.
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) return OriginalPixelSize
        if (paramSize - padding > 0) return PixelSize(paramSize - padding)
        if (viewSize - padding > 0) return PixelSize(viewSize - padding)
        return null
    }
}
