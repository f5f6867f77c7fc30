package app.quamerix

import android.view.View

/** A row of the avatar dialog: code 1 picks a new photo, code 0 asks to remove the current one. */
class PhotoSourceClickListener(private val dialog: PhotoSourceDialog, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        (if (code == 1) dialog.onRemoveSelected else dialog.onDeleteConfirmed)?.invoke()
    }
}
