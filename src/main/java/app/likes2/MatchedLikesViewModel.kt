package app.likes2

import androidx.lifecycle.ViewModel
import app.photos.MatchedLikesLoader
import app.photos.MatchedLikesState
import com.ixvevel.android.domain.models.ProfileLike
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import factory.ViewModelFactory

/** The matched likes loaded so far (CollectorAdapter kind 0 appends them) and the list's state. */
class MatchedLikesViewModel(val repository: MatchedLikesRepository = MatchedLikesRepository()) : ViewModel() {
    val status = MutableStateFlow(LikesState.LOADING)
    val items = mutableListOf<ProfileLike>()
    val itemsFlow = MutableSharedFlow<List<ProfileLike>>(replay = 1)
    @JvmField val state: Flow<List<ProfileLike>> = itemsFlow
    val flowStart: StateFlow<LikesState> = status
    /** The list's state under the name the matched-likes screen (MatchedLikesActivity) collects. */
    @JvmField val events: StateFlow<LikesState> = status

    /** Loads the next page off the main thread and appends its likes as they arrive; a failed or empty page sets ERROR. */
    suspend fun loadPage() = coroutineScope {
        repository.getMatchedLikes()
            .catch { status.value = LikesState.ERROR }
            .flowOn(Dispatchers.IO)
            .collect(CollectorAdapter(0, this, this@MatchedLikesViewModel))
    }

    companion object {
        /** The factory the matched-likes screen gets its view model from. */
        @JvmStatic
        fun factory() = ViewModelFactory { MatchedLikesViewModel() }
    }
}

/** Pages the current user's matched likes; each getMatchedLikes() gives the next page. */
class MatchedLikesRepository {
    private val paging = MatchedLikesState()

    fun getMatchedLikes(): Flow<ProfileLike> = callbackFlow { MatchedLikesLoader(paging)(this) }
}
