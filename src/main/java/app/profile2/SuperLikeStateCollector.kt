/*
 * Suspends while the flow emits, passing each value in order to SuperLikeVisibilityUpdater.
 */
package app.profile2

import com.ixvevel.android.ui.screens.profile.ProfileFragment
import kotlinx.coroutines.flow.StateFlow

suspend fun SuperLikeStateCollector(flow: StateFlow<Boolean?>, fragment: ProfileFragment) {
    flow.collect { value -> SuperLikeVisibilityUpdater(value, fragment) }
}
