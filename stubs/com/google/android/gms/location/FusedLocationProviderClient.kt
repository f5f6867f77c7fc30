// Stand-in for Play services' fused location provider client: answers from Android's LocationManager (enabled providers).
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

@SuppressLint("MissingPermission")
class FusedLocationProviderClient internal constructor(private val context: Context) {
    private val manager get() = context.getSystemService(LocationManager::class.java)
    private val listeners = HashMap<LocationCallback, LocationListener>()

    /** The newest last known fix of the enabled providers, or null; fails without location permission. */
    val lastLocation: Task<Location>
        get() = try {
            Tasks.forResult(newest())
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }

    private fun newest(): Location? = manager.getProviders(true)
        .mapNotNull { manager.getLastKnownLocation(it) }
        .maxByOrNull { it.time }

    /** A fix no older than the request's max age, else the next one within its duration, else null. */
    fun getCurrentLocation(request: CurrentLocationRequest, token: CancellationToken?): Task<Location> {
        // The cancellation token and the request's priority are ignored here; with Play services,
        // cancelling the token cancels the returned task.
        val source = TaskCompletionSource<Location>()
        try {
            val cached = newest()
            if (cached != null && System.currentTimeMillis() - cached.time <= request.maxUpdateAgeMillis) {
                source.setResult(cached)
                return source.task
            }
            // Only the first enabled provider is asked for a new fix, whereas the fused provider
            // combines its sources.
            val provider = manager.getProviders(true).firstOrNull()
            if (provider == null) {
                source.setResult(null)
                return source.task
            }
            val handler = Handler(Looper.getMainLooper())
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    manager.removeUpdates(this)
                    source.trySetResult(location)
                }
            }
            manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
            handler.postDelayed({
                manager.removeUpdates(listener)
                source.trySetResult(null)
            }, request.durationMillis)
        } catch (e: SecurityException) {
            source.trySetException(e)
        }
        return source.task
    }

    /** Hands each fix of the enabled providers to [callback] on [looper] until removed. */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void> {
        // The request's priority is ignored here; only its interval and minimum distance reach
        // LocationManager.
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        removeLocationUpdates(callback)
        listeners[callback] = listener
        return try {
            for (provider in manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, request.intervalMillis, request.minUpdateDistanceMeters, listener, looper)
            }
            Tasks.forResult(null)
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
        return Tasks.forResult(null)
    }
}
