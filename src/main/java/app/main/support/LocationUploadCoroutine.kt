/*
 * Shows a known location on the photo screen: formats it into an address, clears loading, then on
 * the main thread sets the label and swaps the spinner for the label and arrow.
 */
package app.main.support

import android.location.Location
import android.view.View
import com.ixvevel.android.ui.screens.UploadPhotoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UploadPhotoFragment.uploadLocation(location: Location) {
    val customLocation = formatAddress(location)
    loading = false
    withContext(Dispatchers.Main.immediate) {
        binding6.location.text = customLocation
        binding6.locationArrow.visibility = View.VISIBLE
        binding6.locationSpinner.visibility = View.GONE
        binding6.location.visibility = View.VISIBLE
    }
}
