/*
 * Obtains a first location for MainFragment and then registers a LocationCallback2 through a1_2.n.
 * It tries the fused client's cached last location first, then a1_2.m with 10000L. The callback
 * mode, 0 or 1, records which of these succeeded. When both give null, a search starts at once and
 * registration uses mode 2 with different arguments.
 */
package app.main.support

import geolocation.LocationTracker as a1_2
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.ui.screens.MainFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

suspend fun locationRequestRoutine(fragment: MainFragment) {
        try {
            // Пытаемся получить последнее известное местоположение
            val client = fragment.locationHelper!!.c as FusedLocationProviderClient
            // await yields null when the client has no cached location, and that selects the
            // fallback branch.
            val lastLocation = client.lastLocation.await()
            if (lastLocation != null) {
                fragment.onLocationReceived(lastLocation)
                // Начинаем мониторинг местоположения
                a1_2.n(
                    fragment.locationHelper!!,
                    300000L, 100f, false,
                    LocationCallback2(fragment, 0), 10
                )
            } else {
                // Если последнее местоположение не найдено, запрашиваем текущее
                val currentLocation = a1_2.m(fragment.locationHelper!!, 10000L)
                if (currentLocation != null) {
                    fragment.onLocationReceived(currentLocation)

                    // Начинаем мониторинг местоположения
                    a1_2.n(
                        fragment.locationHelper!!,
                        300000L, 100f, false,
                        LocationCallback2(fragment, 1), 10
                    )
                } else {
                    fragment.startSearch()
                    a1_2.n(
                        fragment.locationHelper!!,
                        20000L, 0f, true, LocationCallback2(fragment, 2), 6
                    )
                }
            }
        } catch (e: RuntimeException) {
            // CancellationException is a RuntimeException, so it is rethrown to keep coroutine
            // cancellation working. Other failures, including a null locationHelper or a failed
            // cast, are recorded and fall back to startSearch.
            if (e is CancellationException) throw e
            Firebase.crashlytics.recordException(e)
            fragment.startSearch()
        }
    }
