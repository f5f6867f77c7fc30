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

/** The matched likes loaded so far (CollectorAdapter kind 0 appends them) and the list's state. */
class MatchedLikesViewModel(val repository: MatchedLikesRepository = MatchedLikesRepository()) : ViewModel() {
    val status = MutableStateFlow(LikesState.LOADING)
    val items = mutableListOf<ProfileLike>()
    val itemsFlow = MutableSharedFlow<List<ProfileLike>>(replay = 1)
    val state: Flow<List<ProfileLike>> = itemsFlow
    val flowStart: StateFlow<LikesState> = status
}

/** Pages the current user's matched likes; each getMatchedLikes() gives the next page. */
class MatchedLikesRepository {
    private val paging = MatchedLikesState()

    fun getMatchedLikes(): Flow<ProfileLike> = callbackFlow { MatchedLikesLoader(paging)(this) }
}
