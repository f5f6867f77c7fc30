package app.geo

import android.content.Context
import android.os.Bundle
import app.ads.yandex.PostalAddress
import com.google.firebase.firestore.GeoPoint
import feed.detail.getPostalAddress

object GeoUtils {
    /** A bundle of the given key-value pairs, as fragment results and navigation arguments carry them. */
    @JvmStatic
    fun toBundle(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    /** The same bundle under the name the Java callers use. */
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = toBundle(*pairs)

    /** The postal address at a point, through the app's geocoder (the context is the caller's; the geocoder holds the app's). */
    suspend fun reverseGeocode(context: Context, latitude: Double, longitude: Double): PostalAddress =
        getPostalAddress(GeoPoint(latitude, longitude))
}
