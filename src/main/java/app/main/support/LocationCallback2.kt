/*
 * Receives location results for MainFragment and behaves by mode. Modes 0 and 1, and every mode
 * other than 2, pass a non-null location to onLocationReceived. Mode 2 stores the location as
 * lastLocation, starts a search, and then hands a new mode-3 callback to a1_2.n.
 */
package app.main.support

import android.location.Location
import geolocation.LocationTracker as a1_2
import com.ixvevel.android.ui.screens.MainFragment

class LocationCallback2(private val fragment: MainFragment, private val mode: Int) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        when (mode) {
                0 -> {
                    location?.let {
                        fragment.onLocationReceived(
                            it
                        )
                    }
                }

                1 -> {
                    location?.let {
                        fragment.onLocationReceived(
                            it
                        )
                    }
                }

                // The a1_2.n call in this branch runs even when location is null, so a null result
                // still registers the mode-3 callback.
                2 -> {
                    location?.let {
                        fragment.lastLocation = it
                        fragment.startSearch()
                    }
                    // Начинаем мониторинг местоположения
                    a1_2.n(
                        fragment.locationHelper!!,
                        300000L, 100f, false, LocationCallback2(fragment, 3), 10
                    )
                }

                else -> {
                    location?.let {
                        fragment.onLocationReceived(
                            it
                        )
                    }
                }
            }
        }
}
