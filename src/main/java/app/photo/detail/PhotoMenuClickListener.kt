/*
 * Answers the viewer page's photo menu. Only the delete item is handled, by opening a confirmation
 * whose positive button hands the deletion to PhotoDialogClickListener in mode 0. The null
 * listener on cancel just closes the dialog.
 */
package app.photo.detail

import android.view.MenuItem
import android.widget.PopupMenu
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvevel.android.R

/** The viewer page's photo menu: Delete asks first, then PhotoDialogClickListener (mode 0) deletes the photo. */
class PhotoMenuClickListener(private val fragment: PhotoDetailFragment) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId != R.id.photoDelete) return false
        MaterialAlertDialogBuilder(fragment.requireActivity())
            .setTitle(R.string.delete_photo_label)
            .setMessage(R.string.delete_photo_message)
            .setPositiveButton(R.string.photo_delete, PhotoDialogClickListener(fragment, 0))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        // True tells the popup the delete item was handled; any other item returns false above.
        return true
    }
}
