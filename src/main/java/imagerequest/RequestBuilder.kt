package imagerequest

import android.content.Context
import android.widget.ImageView
import coil.request.ImageRequest

/** An image request put together field by field, as the Java screens do; build() gives coil's request. */
class RequestBuilder(context: Context) {
    @JvmField var data: Any? = null
    private val builder = ImageRequest.Builder(context)

    fun into(view: ImageView) {
        builder.target(view)
    }

    fun target(view: ImageView) = into(view)

    fun size(width: Int, height: Int) {
        builder.size(width, height)
    }

    fun build(): ImageRequest = builder.data(data).build()
}
