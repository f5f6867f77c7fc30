// Stand-in for Play services location's request types, callback and priorities (see FusedLocationProviderClient.kt).
package com.google.android.gms.location

import android.location.Location

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
}

class CurrentLocationRequest private constructor(val priority: Int, val maxUpdateAgeMillis: Long, val durationMillis: Long) {
    class Builder {
        private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
        private var maxUpdateAgeMillis = 60_000L
        private var durationMillis = Long.MAX_VALUE

        fun setPriority(priority: Int) = apply { this.priority = priority }
        fun setMaxUpdateAgeMillis(millis: Long) = apply { maxUpdateAgeMillis = millis }
        /**
         * Any value is taken here, while the Play services builder rejects a duration that is not
         * greater than zero with IllegalArgumentException.
         */
        fun setDurationMillis(millis: Long) = apply { durationMillis = millis }
        fun build() = CurrentLocationRequest(priority, maxUpdateAgeMillis, durationMillis)
    }
}

class LocationRequest private constructor(val priority: Int, val intervalMillis: Long, val minUpdateDistanceMeters: Float) {
    class Builder(private val priority: Int, private val intervalMillis: Long) {
        private var minUpdateDistanceMeters = 0f

        fun setMinUpdateDistanceMeters(meters: Float) = apply { minUpdateDistanceMeters = meters }
        fun build() = LocationRequest(priority, intervalMillis, minUpdateDistanceMeters)
    }
}

class LocationResult(val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()
}

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
