package app.profile2

import app.photos.LoadPhotosJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

suspend fun CoroutineScope.CollectProfileFlow(viewModel: ProfileViewModel) {
    // Loading and error handling run on IO, and catch only handles upstream failures, not ones
    // thrown by the kind 1 collector.
    app.photos.LoadPhotosJob()
        .catch(ProfileErrorHandler(viewModel))
        .flowOn(Dispatchers.IO)
        .collect(ProfileLikeCollector(this, viewModel, 1))
}
