package app.profile2

import com.ixvevel.android.ui.screens.profile.ProfileFragment
import c7.P_2

/**
 * Suspends for as long as the flow emits; each value is handed to ProfileStateUpdater in order.
 */
suspend fun ProfileStateCollector(flow: P_2, fragment: ProfileFragment) {
    flow.collect { value -> ProfileStateUpdater(value, fragment) }
}
