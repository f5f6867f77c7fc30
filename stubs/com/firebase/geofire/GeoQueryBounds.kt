// Stand-in for geofire's GeoQueryBounds: one geohash range [startValue, endValue] to query.
package com.firebase.geofire

data class GeoQueryBounds(@JvmField val startValue: String, @JvmField val endValue: String)
