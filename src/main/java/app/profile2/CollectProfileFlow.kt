/*
 * Feeds loadPhotos output for the view model's repository through a callbackFlow on Dispatchers.IO
 * into ProfileLikeCollector kind 1. Because catch sits upstream, only producer errors reach
 * ProfileErrorHandler.
 */
package app.profile2

import app.photos.loadPhotos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

suspend fun CoroutineScope.CollectProfileFlow(viewModel: ProfileViewModel) {
    callbackFlow { loadPhotos(this, viewModel.repository) }
        .catch { e -> ProfileErrorHandler(viewModel, null).invoke(this, e, null) }
        .flowOn(Dispatchers.IO)
        .collect(ProfileLikeCollector(this, viewModel, 1))
}
