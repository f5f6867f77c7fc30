/*
 * Runs ProfileFetchAction with the view model's session inside a callbackFlow on Dispatchers.IO,
 * and passes each emission to ProfileLikeCollector kind 2.
 */
package app.profile2

import app.photos.ProfileFetchAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

suspend fun CoroutineScope.CollectPhotosFlow(viewModel: ProfileViewModel) {
    callbackFlow { app.photos.ProfileFetchAction(viewModel.session).run(this) }
        .flowOn(Dispatchers.IO)
        .collect(ProfileLikeCollector(this, viewModel, 2))
}
