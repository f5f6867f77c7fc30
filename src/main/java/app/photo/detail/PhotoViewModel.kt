package app.photo.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.photos.PhotoRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** One viewer page's photo: whether the signed-in user likes it (null until known). */
class PhotoViewModel(val repository: PhotoRepository, val photoId: String) : ViewModel() {
    val likeState = MutableStateFlow<Boolean?>(null)
    val state: StateFlow<Boolean?> get() = likeState

    init {
        viewModelScope.launch {
            repository.checkPhotoLiked(photoId).catch { }.collect { likeState.value = it }
        }
    }

    /** The names the like jobs (togglePhotoLike, loadPhoto, fetchPhoto) use. */
    val photoRepository: PhotoRepository get() = repository
    val _photo: MutableStateFlow<Boolean?> get() = likeState
    val photo: String get() = photoId
    val liked: StateFlow<Boolean?> get() = likeState

    /** Likes the photo of profile [userId] at once on screen; a refused like is undone. */
    fun setLike(userId: String, photoId: String) {
        viewModelScope.launch { togglePhotoLike(this@PhotoViewModel, userId, photoId) }
    }

    /** Withdraws the like at once on screen; a refused withdrawal is undone. */
    fun removeLike(userId: String, photoId: String) {
        viewModelScope.launch { loadPhoto(this@PhotoViewModel, userId, photoId) }
    }
}
