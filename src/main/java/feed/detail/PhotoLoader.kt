/*
 * Streams the repository's liked status for the view model's photo, running the upstream on IO,
 * and sets isLiked true only for a Success state.
 */
package feed.detail

import app.photos.LikeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal suspend fun CoroutineScope.loadPhoto(viewModel: PhotoDetailViewModel) {
    viewModel.photoRepository.isPhotoLiked(viewModel.photoId)
        .flowOn(Dispatchers.IO)
        .collect { state ->
            viewModel.isLiked.value = state is LikeState.Success
        }
}
