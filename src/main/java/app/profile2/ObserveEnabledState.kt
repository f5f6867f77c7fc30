/*
 * Works in the opposite direction to sending a like: when hasLikeState is true it is reset to
 * false before cancelProfileLike runs, and emissions go to ProfileFlagsCollector kind 0.
 */
package app.profile2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow

suspend fun CoroutineScope.ObserveEnabledState(viewModel: ProfileViewModel) {
    if (viewModel.hasLikeState.value == true) {
        viewModel.hasLikeState.value = false
        callbackFlow { app.photos.cancelProfileLike(this, viewModel.session) }.collect(ProfileFlagsCollector(viewModel, 0))
    }
}
