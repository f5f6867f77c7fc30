/*
 * Runs ProfileLikeSender into ProfileFlagsCollector kind 1 only when hasLikeState is false. The
 * flag is set to true first, so a second call made during collection does nothing.
 */
package app.profile2

import app.photos.ProfileLikeSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow

suspend fun CoroutineScope.ObserveDisabledState(viewModel: ProfileViewModel) {
    if (viewModel.hasLikeState.value == false) {
        viewModel.hasLikeState.value = true
        callbackFlow { app.photos.ProfileLikeSender(viewModel.session).run(this) }.collect(ProfileFlagsCollector(viewModel, 1))
    }
}
