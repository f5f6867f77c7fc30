package app.image

import android.content.Context
import android.widget.ImageView

/** An image request being put together field by field, as the Java screens do; build() gives coil's request. */
class ImageRequest(context: Context) {
    @JvmField var data: Any? = null
    @JvmField var listener: coil.request.ImageRequest.Listener? = null
    private val builder = coil.request.ImageRequest.Builder(context)

    fun target(view: ImageView) {
        builder.target(view)
    }

    fun size(width: Int, height: Int) {
        builder.size(width, height)
    }

    fun build(): coil.request.ImageRequest = builder.data(data).listener(listener).build()
}
