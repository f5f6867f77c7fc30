/*
 * Sets the secondary action button from a nullable Boolean: null hides it, false shows it, and
 * true shows it and then detaches both action buttons from their parents.
 */
package app.profile2

import android.view.ViewGroup
import com.ixvevel.android.ui.screens.profile.ProfileFragment

fun SuperLikeVisibilityUpdater(value: Boolean?, fragment: ProfileFragment) {
    // 8 and 0 are View.GONE and View.VISIBLE.
    if (value == null) {
        fragment.binding.secondaryActionButton.visibility = 8
    } else {
        fragment.binding.secondaryActionButton.visibility = 0
        if (value) {
            // Both like buttons are taken out of the layout
            val likeButton = fragment.binding.actionButton
            val likeParent = likeButton.parent
            // The parent check skips views already detached, so a later true value removes nothing
            // more.
            if (likeParent != null) {
                (likeParent as ViewGroup).removeView(fragment.binding.actionButton)
            }
            val superLikeButton = fragment.binding.secondaryActionButton
            val superLikeParent = superLikeButton.parent
            if (superLikeParent != null) {
                (superLikeParent as ViewGroup).removeView(fragment.binding.secondaryActionButton)
            }
        } else {
            fragment.binding.secondaryActionButton.visibility = 0
        }
    }
}
