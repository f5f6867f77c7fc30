// Stand-in for geofire's GeoFireUtils: geohashes (base-32, longitude bit first), covering query ranges and great-circle distance.
package com.firebase.geofire

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object GeoFireUtils {

    private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"
    private const val DEFAULT_PRECISION = 10
    private const val MAX_PRECISION = 22
    private const val EARTH_RADIUS_METERS = 6_371_008.8
    private const val METERS_PER_DEGREE = EARTH_RADIUS_METERS * PI / 180

    /**
     * Any precision is accepted here: 0 gives an empty hash and values above 22 give longer
     * hashes. Geofire's GeoHash, which its getGeoHashForLocation uses, throws
     * IllegalArgumentException for a precision below 1 or above 22.
     */
    @JvmStatic
    @JvmOverloads
    fun getGeoHashForLocation(location: GeoLocation, precision: Int = DEFAULT_PRECISION): String {
        var latMin = -90.0
        var latMax = 90.0
        var lonMin = -180.0
        var lonMax = 180.0
        val hash = StringBuilder(precision)
        var bit = 0
        var value = 0
        var even = true
        while (hash.length < precision) {
            if (even) {
                val mid = (lonMin + lonMax) / 2
                if (location.longitude >= mid) { value = value * 2 + 1; lonMin = mid } else { value *= 2; lonMax = mid }
            } else {
                val mid = (latMin + latMax) / 2
                if (location.latitude >= mid) { value = value * 2 + 1; latMin = mid } else { value *= 2; latMax = mid }
            }
            even = !even
            if (++bit == 5) {
                hash.append(BASE32[value])
                bit = 0
                value = 0
            }
        }
        return hash.toString()
    }

    /** Distance in meters between two points on a spherical Earth (haversine). */
    @JvmStatic
    fun getDistanceBetween(a: GeoLocation, b: GeoLocation): Double {
        val lat1 = Math.toRadians(a.latitude)
        val lat2 = Math.toRadians(b.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLon / 2).pow(2)
        return 2 * EARTH_RADIUS_METERS * asin(min(1.0, sqrt(h)))
    }

    /**
     * Geohash ranges that together hold every point within [radiusInMeters] of [center]: cells at
     * least as large as the radius, taken at the center and at the edges of its bounding box.
     */
    @JvmStatic
    fun getGeoHashQueryBounds(center: GeoLocation, radiusInMeters: Double): List<GeoQueryBounds> {
        val latDelta = radiusInMeters / METERS_PER_DEGREE
        val cosLat = cos(Math.toRadians(center.latitude))
        val lonDelta = if (cosLat > 1e-9) min(360.0, latDelta / cosLat) else 360.0
        var precision = 0
        while (precision < MAX_PRECISION) {
            val bits = (precision + 1) * 5
            val height = 180.0 / 2.0.pow(bits / 2)
            val width = 360.0 / 2.0.pow(bits - bits / 2)
            if (height < latDelta || width < lonDelta) break
            precision++
        }
        if (precision == 0) return listOf(GeoQueryBounds("", "~"))
        val hashes = LinkedHashSet<String>()
        for (dLat in doubleArrayOf(0.0, -latDelta, latDelta)) {
            for (dLon in doubleArrayOf(0.0, -lonDelta, lonDelta)) {
                val lat = (center.latitude + dLat).coerceIn(-90.0, 90.0)
                var lon = center.longitude + dLon
                if (lon < -180) lon += 360
                if (lon >= 180) lon -= 360
                hashes.add(getGeoHashForLocation(GeoLocation(lat, lon), precision))
            }
        }
        return hashes.map { GeoQueryBounds(it, "$it~") }
    }
}
