/*
 * Reverse-geocodes the given point and passes the address to the fragment, recording any
 * RuntimeException to Crashlytics instead of rethrowing it.
 */
package feed.detail

import app.geo.GeoUtils
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.firestore.GeoPoint

private suspend fun resolveLocation(receiver: PhotoDetailFragment, value: GeoPoint?) {
    try {
        val address = GeoUtils.reverseGeocode(
            receiver.requireContext(),
            value!!.latitude,
            value.longitude
        )
        receiver.bindLocation(address)
    } catch (e: RuntimeException) {
        Firebase.crashlytics.recordException(e)
    }
}
