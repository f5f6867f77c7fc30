/*
 * Collects ProfileLikeLoader's emissions for the session into ProfileLikeCollector kind 0, on the
 * caller's own dispatcher since no flowOn is applied.
 */
package app.profile2

import app.photos.ProfileLikeLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow

suspend fun CoroutineScope.LoadProfileFlow(viewModel: ProfileViewModel) {
    callbackFlow { app.photos.ProfileLikeLoader(viewModel.session).run(this) }
        .collect(ProfileLikeCollector(this, viewModel, 0))
}
