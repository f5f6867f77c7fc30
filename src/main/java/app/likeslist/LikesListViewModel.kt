package app.likeslist

import androidx.lifecycle.ViewModel
import com.ixvevel.android.domain.models.ProfileLike
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

enum class LikesListState { LOADING, SUCCESS, ERROR }

/** A paged list of likes: each like appended as it arrives, the list re-sent after each. */
class LikesListViewModel : ViewModel() {
    val status = MutableStateFlow(LikesListState.LOADING)
    val items = mutableListOf<ProfileLike>()
    val itemsFlow = MutableSharedFlow<List<ProfileLike>>(replay = 1)
}
