package app.image

import android.content.Context
import android.widget.ImageView
import coil.request.ImageRequest

/** A coil image request under the names its callers use: data, target(view), build(). */
class ImageRequestBuilder(context: Context) {
    private val builder = ImageRequest.Builder(context)
    var data: Any? = null

    fun target(view: ImageView) {
        builder.target(view)
    }

    fun build(): ImageRequest = builder.data(data).build()
}

/** The app's coil image loader. */
object ImageLoader {
    @JvmStatic
    fun get(context: Context): coil.ImageLoader = coil.Coil.imageLoader(context)
}
