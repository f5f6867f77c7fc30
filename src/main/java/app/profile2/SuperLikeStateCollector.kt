package app.profile2

import com.ixvevel.android.ui.screens.profile.ProfileFragment
import c7.P_2

/**
 * Suspends for as long as the flow emits; each value goes to SuperLikeVisibilityUpdater in order.
 */
suspend fun SuperLikeStateCollector(flow: P_2, fragment: ProfileFragment) {
    flow.collect { value -> SuperLikeVisibilityUpdater(value, fragment) }
}
