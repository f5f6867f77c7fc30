package feed.detail

import android.location.Geocoder
import android.os.Build
import app.ads.yandex.GeocodeCallback2
import app.ads.yandex.PostalAddress
import com.google.firebase.firestore.GeoPoint
import com.ixvevel.android.Application
import java.io.IOException
import kotlin.coroutines.suspendCoroutine

/** Reverse-geocodes a photo's location into the address the page shows (all fields null when none is found). */
internal suspend fun getPostalAddress(location: GeoPoint): PostalAddress {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return suspendCoroutine { geocoder.getFromLocation(location.latitude, location.longitude, 1, GeocodeCallback2(it)) }
    }
    // A failed lookup (no network, no geocoder service) finds no address, as onError does above.
    @Suppress("DEPRECATION")
    val address = try { geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull() } catch (_: IOException) { null }
    return PostalAddress(address?.countryName, address?.adminArea, address?.locality, address?.thoroughfare,
        address?.subThoroughfare, address?.featureName)
}

internal val geocoder by lazy { Geocoder(Application.context) }
