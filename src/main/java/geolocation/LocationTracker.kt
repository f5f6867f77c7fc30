package geolocation

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import app.ads.yandex.LocationUpdateCallback
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.tasks.await

/**
 * The app's location source on the fused provider: the last fix (c.lastLocation), a current fix
 * (m) and repeated fixes (n). Callers create it only once location permission is granted.
 */
@SuppressLint("MissingPermission")
class LocationTracker(context: Context) {
    @JvmField
    val c: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Fixes every intervalMillis once the device has moved minDistanceMeters, handed to callback on
     * the main thread; a single-shot request stops at the first non-null fix.
     */
    fun n(intervalMillis: Long, minDistanceMeters: Float, singleShot: Boolean, callback: (Location?) -> Unit) {
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis)
            .setMinUpdateDistanceMeters(minDistanceMeters)
            .build()
        c.requestLocationUpdates(request, LocationUpdateCallback(callback, singleShot, this), Looper.getMainLooper())
    }

    /** A fresh fix, waiting at most timeoutMillis; null when none comes. */
    suspend fun m(timeoutMillis: Long): Location? {
        val request = CurrentLocationRequest.Builder().setDurationMillis(timeoutMillis).build()
        return c.getCurrentLocation(request, null).await()
    }

    companion object {
        /** The compiled callers' form of n: the tracker first, the defaults mask last (every value is passed). */
        @JvmStatic
        fun n(tracker: LocationTracker, intervalMillis: Long, minDistanceMeters: Float, singleShot: Boolean,
              callback: (Location?) -> Unit, defaults: Int) =
            tracker.n(intervalMillis, minDistanceMeters, singleShot, callback)

        /** The compiled callers' form of m. */
        suspend fun m(tracker: LocationTracker, timeoutMillis: Long): Location? = tracker.m(timeoutMillis)
    }
}
