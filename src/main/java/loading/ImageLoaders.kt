package loading

import android.content.Context
import coil.imageLoader

/** The app's image loader (coil's singleton) for the screens written in Java. */
class ImageLoader(private val loader: coil.ImageLoader) {
    fun enqueue(request: coil.request.ImageRequest) {
        loader.enqueue(request)
    }
}

object ImageLoaders {
    @JvmStatic
    fun get(context: Context): ImageLoader = ImageLoader(context.imageLoader)

    @JvmStatic
    fun getImageLoader(context: Context): ImageLoader = get(context)
}
