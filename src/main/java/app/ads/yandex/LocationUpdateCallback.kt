/*
 * Fused location callback that passes each result's last location to the callback and, in
 * single-shot mode, unregisters itself from the tracker's client.
 */
package app.ads.yandex

import android.location.Location
import geolocation.LocationTracker as a1_2
import com.google.android.gms.location.FusedLocationProviderClient as zzbi
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

internal class LocationUpdateCallback(
    private val callback: (Location?) -> Unit,
    private val singleShot: Boolean,
    private val clientRef: a1_2
) : LocationCallback() {

    /**
     * Null locations are still delivered to the callback, but they do not stop a single-shot
     * request.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        callback(locationResult.lastLocation)
        // A single-shot request stops updates once a location has arrived
        if (singleShot && locationResult.lastLocation != null) {
            (clientRef.c as zzbi?)!!.removeLocationUpdates(this)
        }
    }
}
