package imageload

import android.content.Context
import coil.ImageLoader
import coil.imageLoader
import coil.request.ImageRequest

/** The app's shared image loader (coil), for the Java screens. */
class Loader(private val loader: ImageLoader) {
    fun enqueue(request: ImageRequest) = loader.enqueue(request)
}

object Loaders {
    @JvmStatic
    fun get(context: Context): Loader = Loader(context.imageLoader)

    @JvmStatic
    fun getImageLoader(context: Context): Loader = get(context)
}
