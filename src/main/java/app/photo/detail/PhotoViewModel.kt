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
}
