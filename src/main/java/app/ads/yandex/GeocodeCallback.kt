/*
 * Passes only the first geocoding result to the callback, and an empty list never calls it.
 */
package app.ads.yandex

import android.location.Address
import android.location.Geocoder

internal class GeocodeCallback(private val callback: (Address) -> Unit) :
    Geocoder.GeocodeListener {

    override fun onGeocode(list: MutableList<Address>) {
        callback((list.firstOrNull() ?: return))
    }
}
