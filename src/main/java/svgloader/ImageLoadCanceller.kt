/*
 * When cancel is called, this passes the stored URL and callback back to the loader's loadImage.
 */
package svgloader

import app.view.ImageLoader
import image.Cancellable
import image.ImageCallback

class ImageLoadCanceller(
    private val loader: ImageLoader,
    private val imageUrl: String,
    private val callback: ImageCallback
) : Cancellable {

    override fun cancel() {
        loader.loadImage(imageUrl, callback)
    }
}
