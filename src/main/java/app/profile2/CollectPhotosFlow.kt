package app.profile2

import app.photos.ProfileFetchAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun CoroutineScope.CollectPhotosFlow(viewModel: ProfileViewModel) {
    // The fetch runs on IO with no catch, so upstream errors reach the caller.
    app.photos.ProfileFetchAction()
        .flowOn(Dispatchers.IO)
        .collect(ProfileLikeCollector(this, viewModel, 2))
}
