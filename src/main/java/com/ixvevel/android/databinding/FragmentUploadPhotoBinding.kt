/*
 * Binds the upload-photo screen. bind casts the given view to ConstraintLayout as the root, so
 * another type throws ClassCastException, and it finds the toolbar, image, text field, labels, add
 * button and location views by id beneath it. caption is a second name for the text field and is
 * read on each access rather than stored.
 */
package com.ixvevel.android.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ixvevel.android.R

/** The views of layout/fragment_upload_photo that UploadPhotoFragment and its helpers use. */
class FragmentUploadPhotoBinding(
    private val rootView: ConstraintLayout,
    val toolbar: Toolbar,
    val imageView: ImageView,
    val text: EditText,
    val textView: TextView,
    val textView2: TextView,
    val addButton: View,
    val location: TextView,
    val locationArrow: View,
    val locationSpinner: View,
) : ViewBinding {
    /** The caption field, as the upload reads it. */
    val caption: EditText get() = text

    /**
     * Returns the ConstraintLayout root, narrowing ViewBinding's View type.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentUploadPhotoBinding = FragmentUploadPhotoBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.image_view),
            view.findViewById(R.id.text),
            view.findViewById(R.id.text_view),
            view.findViewById(R.id.text_view2),
            view.findViewById(R.id.add_button),
            view.findViewById(R.id.location),
            view.findViewById(R.id.location_arrow),
            view.findViewById(R.id.location_spinner),
        )
    }
}
