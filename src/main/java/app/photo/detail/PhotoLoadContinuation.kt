/*
 * Removes a like optimistically. When the liked state is known, it is set to false first, and each
 * emission from cancelPhotoLike then writes its inverse. If the call throws, a false state is put
 * back to true.
 */
package app.photo.detail

suspend fun loadPhoto(
    viewModel: PhotoViewModel,
    userId: String,
    photoId: String
) {
    // A null state means the liked state is not yet known, so nothing is sent.
    if (viewModel._photo.value == null) return

    viewModel._photo.value = false

    try {
        viewModel.photoRepository.cancelPhotoLike(userId, photoId)
            .collect { state ->
                viewModel._photo.value = !state
            }
    } catch (ex: Exception) {
        val photoLiked = viewModel._photo.value!!
        if (!photoLiked)
            viewModel._photo.value = true
    }
}
