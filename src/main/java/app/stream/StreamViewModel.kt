package app.stream

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** One entry of a stream list. */
interface StreamEntry

enum class StreamState { LOADING, SUCCESS, EMPTY }

/** A stream list: entries appended as they arrive; EMPTY when it ends with none. */
class StreamViewModel : ViewModel() {
    val status = MutableStateFlow(StreamState.LOADING)
    val items = mutableListOf<StreamEntry>()
    val itemsFlow = MutableSharedFlow<List<StreamEntry>>(replay = 1)
}
