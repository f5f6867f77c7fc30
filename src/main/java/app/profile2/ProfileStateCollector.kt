package app.profile2

import com.ixvevel.android.ui.screens.profile.ProfileFragment
import kotlinx.coroutines.flow.StateFlow

/**
 * Suspends for as long as the flow emits; each value is handed to ProfileBadgeUpdater (the like button's heart) in order.
 */
suspend fun ProfileStateCollector(flow: StateFlow<Boolean?>, fragment: ProfileFragment) {
    flow.collect { value -> ProfileBadgeUpdater(null, fragment).invoke(value, null) }
}
