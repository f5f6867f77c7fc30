package photoviewer

import android.view.View
import binding.PhotoViewerBinding

/** Binds the photo viewer's views in a view already inflated (the viewer fragment's). */
object PhotoViewerBindingFunction {
    @JvmField
    val BIND: (View) -> PhotoViewerBinding = { PhotoViewerBinding.bind(it) }
}
