// Stand-in for Cloud Firestore's GeoPoint: a latitude and longitude pair, ordered by latitude then longitude.
package com.google.firebase.firestore

/**
 * Holds a latitude in [-90, 90] and a longitude in [-180, 180], ordered by latitude first.
 */
class GeoPoint(val latitude: Double, val longitude: Double) : Comparable<GeoPoint> {
    init {
        require(latitude.isFinite() && latitude in -90.0..90.0) { "Latitude must be in the range of [-90, 90]" }
        require(longitude.isFinite() && longitude in -180.0..180.0) { "Longitude must be in the range of [-180, 180]" }
    }

    override fun compareTo(other: GeoPoint): Int =
        compareValuesBy(this, other, GeoPoint::latitude, GeoPoint::longitude)

    override fun equals(other: Any?): Boolean =
        other is GeoPoint && other.latitude == latitude && other.longitude == longitude

    override fun hashCode(): Int = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString(): String = "GeoPoint { latitude=$latitude, longitude=$longitude }"
}
