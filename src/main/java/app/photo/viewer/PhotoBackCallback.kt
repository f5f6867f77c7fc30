/*
 * Shrinks and slides the pager as a predictive back gesture progresses and pops the back stack
 * when back completes.
 */
package app.photo.viewer

import android.content.res.Resources
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment

internal class PhotoBackCallback(
    private val fragment: PhotoViewerFragment
) : OnBackPressedCallback(true) {
    /**
     * One twentieth of the screen width, e.g. 54 px on a 1080 px display, is the largest sideways
     * shift.
     */
    private val swipeOffset: Int = Resources.getSystem().displayMetrics.widthPixels / 20

    override fun handleOnBackProgressed(backEvent: BackEventCompat) {
        val progressFraction: Float = backEvent.progress
        val swipeEdge: Int = backEvent.swipeEdge
        // Left-edge swipes (0) slide the pager right, right-edge swipes (1) slide it left; other
        // values leave translation as is.
        when (swipeEdge) {
            0 -> {
                fragment.binding.pager.translationX = swipeOffset * progressFraction
            }
            1 -> {
                fragment.binding.pager.translationX = -swipeOffset * progressFraction
            }
        }
        fragment.binding.pager.scaleX = 1f - 0.1f * progressFraction
        fragment.binding.pager.scaleY = 1f - 0.1f * progressFraction
    }

    override fun handleOnBackPressed() {
        fragment.findNavController().popBackStack()
    }
}
