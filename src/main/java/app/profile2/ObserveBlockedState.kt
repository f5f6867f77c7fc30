/*
 * Starts SendSuperlikeJob only while superLikeState is false, and collects its emissions into
 * ProfileFlagsCollector kind 2.
 */
package app.profile2

import app.photos.SendSuperlikeJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow

suspend fun CoroutineScope.ObserveBlockedState(viewModel: ProfileViewModel) {
    // Both flags are set before collecting starts, so a repeat call made while the job runs sees
    // true and returns at once.
    if (viewModel.superLikeState.value == false) {
        viewModel.superLikeState.value = true
        viewModel.hasLikeState.value = true
        callbackFlow { SendSuperlikeJob(viewModel.session).run(this) }.collect(ProfileFlagsCollector(viewModel, 2))
    }
}
