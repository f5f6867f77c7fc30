package geolocation

import android.content.Context

object GeoUtils {
    /** The main screen's location source (see LocationTracker). */
    @JvmStatic
    fun createLocationTracker(context: Context): LocationTracker = LocationTracker(context)
}
