package geo

import androidx.preference.Preference

object GeoUtils {
    /** The app's default shared preferences. */
    @JvmStatic
    fun preferences(context: android.content.Context): android.content.SharedPreferences =
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)

    /** Tints a settings entry's icon with the given colour. */
    @JvmStatic
    fun tintIcon(preference: Preference, color: Int) {
        preference.icon?.mutate()?.setTint(color)
    }

    /** Whether the pair is a place on earth: latitude within ±90, longitude within ±180. */
    @JvmStatic
    fun isValidLocation(latitude: Double, longitude: Double): Boolean =
        latitude in -90.0..90.0 && longitude in -180.0..180.0

    /** A distance in whole metres. */
    @JvmStatic
    fun roundMeters(meters: Double): Long = Math.round(meters)

    /** Kilometres to one decimal, e.g. 1.46 gives "1.5". */
    @JvmStatic
    fun roundKilometers(kilometers: Float): String = (Math.round(kilometers * 10) / 10f).toString()

    /** The location source, the same as geolocation.GeoUtils.createLocationTracker. */
    @JvmStatic
    fun getLocationClient(context: android.content.Context): geolocation.LocationTracker =
        geolocation.GeoUtils.createLocationTracker(context)

    /** The postal address at the point (every field null when none is found). */
    suspend fun getAddress(context: android.content.Context, latitude: Double, longitude: Double): app.ads.yandex.PostalAddress =
        feed.detail.getPostalAddress(com.google.firebase.firestore.GeoPoint(latitude, longitude))
}
