/*
 * Collects checkPhotoLiked for the view model's photo and writes each emitted state into _photo.
 */
package app.photo.detail

suspend fun fetchPhoto(
    viewModel: PhotoViewModel
) {
    viewModel.photoRepository.checkPhotoLiked(
        viewModel.photo
    ).collect { state ->
        viewModel._photo.value = state
    }
}
