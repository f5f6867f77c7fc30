package screenbinding

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of a screen with a send button, a text box, an image and a toolbar; kind 3 is
 * activity_upload_photo.
 */
class ScreenBinding(
    private val rootView: ConstraintLayout,
    @JvmField val sendButton: View,
    @JvmField val caption: EditText,
    @JvmField val imageView: View,
    @JvmField val toolbar: View,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
