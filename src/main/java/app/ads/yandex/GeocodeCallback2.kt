/*
 * Connects Android's Geocoder listener to a coroutine: the first returned address is copied into a
 * PostalAddress, and that PostalAddress resumes the waiting continuation.
 */
package app.ads.yandex

import android.location.Address
import android.location.Geocoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GeocodeCallback2(
    private val continuation: Continuation<PostalAddress>
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        val address = addresses.firstOrNull()
        val result = PostalAddress(
            country = address?.countryName,
            state = address?.adminArea,
            city = address?.locality,
            street = address?.thoroughfare,
            number = address?.subThoroughfare,
            place = address?.featureName
        )
        continuation.resume(result)
    }

    /**
     * An error is sent through onGeocode with an empty list, so the caller gets a PostalAddress
     * with every field null instead of an exception.
     */
    override fun onError(errorMessage: String?) {
        onGeocode(mutableListOf())
    }
}
