/*
 * Optimistically clears the view model's liked flag, then asks the repository to unlike the photo,
 * setting the flag back to true on an Error state or a thrown exception. The class wraps addLike
 * as an object that can be called like a function.
 */
package feed.detail

import app.photos.LikeState

internal suspend fun removeLike(
    viewModel: PhotoDetailViewModel,
    uid: String,
    photoId: String,
) {
    // Returns when the photo is not liked, so no unlike request is sent.
    if (!viewModel.isLiked.value) return
    viewModel.isLiked.value = false
    try {
        viewModel.photoRepository.unlikePhoto(uid, photoId).collect { state ->
            when (state) {
                is LikeState.Error -> {
                    viewModel.isLiked.value = true
                }

                is LikeState.Success -> {
                    viewModel.isLiked.value = false
                }
            }
        }
    } catch (e: Exception) {
        if (!viewModel.isLiked.value) viewModel.isLiked.value = true
    }
}

/** addLike (RemoveLikeJob.kt) as the job the double-tap listener starts. */
internal class AddLikeJob(private val viewModel: PhotoDetailViewModel, private val uid: String, private val photoId: String) {
    suspend operator fun invoke() = addLike(viewModel, uid, photoId)
}
