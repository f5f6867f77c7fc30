/*
 * Hides the photo screen's location spinner by removing it from layout.
 */
package app.main.support

import android.view.View
import com.ixvevel.android.ui.screens.UploadPhotoFragment

suspend fun UploadPhotoFragment.hideLocationSpinner() {
    binding6.locationSpinner.visibility = View.GONE
}
