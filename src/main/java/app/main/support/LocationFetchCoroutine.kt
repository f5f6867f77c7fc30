/*
 * Puts the device location into the photo screen's location label. It awaits the last known
 * location from c; if none is cached it calls m, and if that also returns null it passes a
 * UiCallback for this fragment to n and leaves the spinner shown. Any location found is stored,
 * formatted into an address, clears loading and replaces the spinner with the label on the main
 * thread.
 */
package app.main.support

import android.view.View
import app.likes2.UiCallback
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.ui.screens.UploadPhotoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

suspend fun UploadPhotoFragment.fetchLocation() {
    try {
        // A null locationClient or c throws NullPointerException, which is a RuntimeException, so
        // it ends in the catch below.
        val location = locationClient!!.c!!.lastLocation.await()
        if (location != null) {
            this.location = location
            val customLocation = formatAddress(location)
            loading = false
            withContext(Dispatchers.Main.immediate) {
                binding6.location.text = customLocation
                binding6.locationArrow.visibility = View.VISIBLE
                binding6.locationSpinner.visibility = View.GONE
                binding6.location.visibility = View.VISIBLE
            }
        } else {
            // No cached location: wait up to a minute for a fresh one
            val currentLocation = locationClient!!.m(60_000L)
            // Neither lookup gave a location, so loading stays true and the spinner stays up.
            if (currentLocation == null) {
                locationClient!!.n(
                    10_000L,
                    0f,
                    true,
                    UiCallback(this, 9)
                )
            } else {
                this.location = currentLocation
                val customLocation = formatAddress(currentLocation)
                loading = false
                withContext(Dispatchers.Main.immediate) {
                    binding6.location.text = customLocation
                    binding6.locationArrow.visibility = View.VISIBLE
                    binding6.locationSpinner.visibility = View.GONE
                    binding6.location.visibility = View.VISIBLE
                }
            }
        }
    } catch (e: RuntimeException) {
        // Only RuntimeException is caught; loading is cleared and the spinner hidden so the screen
        // is not left waiting.
        loading = false
        withContext(Dispatchers.Main) {
            hideLocationSpinner()
        }
        Firebase.crashlytics.recordException(e)
    }
}
