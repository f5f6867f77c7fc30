package app.profile2

import com.ixvevel.android.ui.screens.profile.ProfileFragment
import java.util.LinkedList

/**
 * The emitted list is not read. Example: with 3 photos, position 3 is notified.
 */
fun PhotosListUpdater(list: LinkedList<*>?, fragment: ProfileFragment) {
    // Refreshes the cell that follows the photos
    fragment.photoAdapter.notifyItemChanged(fragment.photoAdapter.itemCount)
}
