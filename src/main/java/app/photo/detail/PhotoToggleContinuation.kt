/*
 * Likes a photo optimistically. When the liked state is known, it is set to true before likePhoto
 * runs, and each emission then replaces it. If the call throws, a true state is reset to false.
 * PhotoToggleContinuation wraps this call with fixed arguments.
 */
package app.photo.detail

suspend fun togglePhotoLike(
    viewModel: PhotoViewModel,
    userId: String,
    photoId: String
) {
    // A null state means the liked state is not yet known, so nothing is sent.
    if (viewModel._photo.value == null) return

    viewModel._photo.value = true

    try {
        viewModel.photoRepository.likePhoto(userId, photoId)
            .collect { state ->
                viewModel._photo.value = state
            }
    } catch (ex: Exception) {
        val photoLiked = viewModel._photo.value!!
        if (photoLiked)
            viewModel._photo.value = false
    }
}

/** togglePhotoLike as the job the double-tap listener starts. */
class PhotoToggleContinuation(private val viewModel: PhotoViewModel, private val userId: String, private val photoId: String) {
    /**
     * The invoke operator lets an instance be called like a suspend function, with the arguments
     * it was built with.
     */
    suspend operator fun invoke() = togglePhotoLike(viewModel, userId, photoId)
}
