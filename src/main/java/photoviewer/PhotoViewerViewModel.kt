package photoviewer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.model.PhotoListItem
import app.photos.PhotoRepository
import app.photos.loadPhotoPage
import app.photos.loadPhotos
import companions.PhotoViewerViewModelCompanion
import factory.ViewModelFactory
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * One user's photos for the viewer. [photos] is the list the pager shows; each photo appended to
 * it is announced on [events] with its index.
 */
class PhotoViewerViewModel(uid: String) : ViewModel() {
    val repository = PhotoRepository(uid)
    @JvmField val photos = LinkedList<PhotoListItem>()
    @JvmField val state = MutableStateFlow<PhotoPagerState>(PhotoPagerState.Loading)
    /** The photos list under the name the viewer fragment uses. */
    val pages: LinkedList<PhotoListItem> get() = photos
    /** The load state under the name the viewer fragment uses. */
    val pageState: StateFlow<PhotoPagerState> get() = state
    /** The photo the viewer fragment shows, with its index in [photos]. */
    val currentPhoto = MutableSharedFlow<IndexedValue<PhotoListItem>>(extraBufferCapacity = 1)
    private val added = Channel<Int>(Channel.UNLIMITED)
    /** Each index is handed to one collector once, also when it was added before anyone collected. */
    @JvmField val events: Flow<Int> = added.receiveAsFlow()

    internal fun add(item: PhotoListItem) {
        photos.add(item)
        state.value = PhotoPagerState.Load
        added.trySend(photos.size - 1)
    }

    /** The photos newer than [photoId], that photo and the page after it. */
    suspend fun loadPage(photoId: String) {
        callbackFlow { loadPhotoPage(this, repository, photoId) }
            .catch { state.value = PhotoPagerState.Load }
            .collect { add(it) }
    }

    /** The next page after the photos already loaded; an empty page ends the list. */
    fun loadMore() {
        viewModelScope.launch {
            callbackFlow { loadPhotos(this, repository) }
                .catch { }
                .collect { add(PhotoListItem(it)) }
        }
    }

    companion object : PhotoViewerViewModelCompanion {
        override fun factory(uid: String) = ViewModelFactory { PhotoViewerViewModel(uid) }
    }
}
