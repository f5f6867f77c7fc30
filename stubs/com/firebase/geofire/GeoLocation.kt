// Stand-in for geofire's GeoLocation: a latitude/longitude pair in degrees.
package com.firebase.geofire

data class GeoLocation(@JvmField val latitude: Double, @JvmField val longitude: Double)
