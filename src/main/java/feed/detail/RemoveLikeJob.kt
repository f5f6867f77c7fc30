/*
 * Optimistically sets the liked flag, maps each boolean from likePhoto to a LikeState, and clears
 * the flag on Error or on any exception.
 */
package feed.detail

import app.photos.LikeState
import kotlinx.coroutines.flow.map

internal suspend fun addLike(
    viewModel: PhotoDetailViewModel,
    uid: String,
    photoId: String,
) {
    // An already liked photo returns at once, so repeated double taps send no duplicate like.
    if (viewModel.isLiked.value) return
    viewModel.isLiked.value = true
    try {
        viewModel.photoRepository
            .likePhoto(uid, photoId)
            .map { if (it) LikeState.Success else LikeState.Error }
            .collect { state ->
                when (state) {
                    is LikeState.Error -> {
                        viewModel.isLiked.value = false
                    }

                    is LikeState.Success -> {
                        viewModel.isLiked.value = true
                    }
                }
            }
    } catch (e: Exception) {
        if (viewModel.isLiked.value) viewModel.isLiked.value = false
    }
}
