package app.profile2

import c7.O_2
import com.ixvevel.android.ui.screens.profile.ProfileFragment

/**
 * Suspends for as long as the flow emits; each value goes to PhotosListUpdater in order.
 */
suspend fun PhotosListCollector(list: O_2, fragment: ProfileFragment) {
    list.collect { value -> PhotosListUpdater(value, fragment) }
}
