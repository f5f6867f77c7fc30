package feedscreen

import androidx.lifecycle.ViewModel
import app.chat.model.FeedItem
import app.photos.FeedPageLoader
import app.photos.PhotoFeedQuery
import com.google.firebase.firestore.FirebaseFirestoreException
import feed.ProgressState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import java.util.LinkedList

/**
 * The feed's pages (photos and ads, newest first) and its paging state. [stateFlow] counts the
 * pages added so far, so each new page is a new state; [progress] tells loading, loaded and
 * empty-or-failed apart; [eventFlow] asks the pager to move on by one page.
 */
class FeedViewModel(val photoQuery: PhotoFeedQuery = PhotoFeedQuery()) : ViewModel() {
    @JvmField val pages = LinkedList<FeedItem>()

    private val _state = MutableStateFlow(0)
    val stateFlow: StateFlow<Int> = _state.asStateFlow()

    private val _progress = MutableStateFlow(ProgressState.LOADING)
    val progress: StateFlow<ProgressState> = _progress.asStateFlow()

    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<Unit> = _events.asSharedFlow()

    /** Loads the next page; the loader keeps its flow open after sending, so this returns only when cancelled or failed. */
    suspend fun load() {
        if (photoQuery.isLoading || photoQuery.isReachedEnd) return
        _progress.value = ProgressState.LOADING
        try {
            callbackFlow { FeedPageLoader(photoQuery)(this) }
                .flowOn(Dispatchers.IO)
                .collect { item ->
                    pages.add(item as FeedItem)
                    _progress.value = ProgressState.LOADED
                    _state.value = pages.size
                }
        } catch (e: FirebaseFirestoreException) {
            photoQuery.isLoading = false
            // An empty page ends the feed; with nothing shown the empty state appears.
            _progress.value = if (pages.isEmpty()) ProgressState.EMPTY else ProgressState.LOADED
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            photoQuery.isLoading = false
            _progress.value = if (pages.isEmpty()) ProgressState.EMPTY else ProgressState.LOADED
        }
    }

    /** Moves the pager past the current page (a deleted or reported photo). */
    fun showNext() {
        _events.tryEmit(Unit)
    }
}
