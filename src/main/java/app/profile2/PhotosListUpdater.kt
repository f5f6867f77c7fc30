package app.profile2

import com.ixvevel.android.ui.screens.profile.ProfileFragment
import java.util.LinkedList

/**
 * The emitted list is not read. Example: with 3 photos, position 2 (the photo just added) is
 * notified.
 */
fun PhotosListUpdater(list: LinkedList<*>?, fragment: ProfileFragment) {
    // Refreshes the last photo's cell
    fragment.photoAdapter.notifyItemChanged(fragment.photoAdapter.itemCount - 1)
}
