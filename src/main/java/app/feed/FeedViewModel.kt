package app.feed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** One entry of a paged feed. */
interface FeedEntry

enum class FeedState { LOADING, SUCCESS, ERROR }

/** A paged feed: entries appended as they arrive, the list re-sent after each. */
class FeedViewModel : ViewModel() {
    val status = MutableStateFlow(FeedState.LOADING)
    val items = mutableListOf<FeedEntry>()
    val itemsFlow = MutableSharedFlow<List<FeedEntry>>(replay = 1)
}
