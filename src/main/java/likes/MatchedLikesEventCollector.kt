package likes

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.likes.LikesAdapter
import app.likes2.LikesState
import com.ixvevel.android.ui.screens.matchedlikes.MatchedLikesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation

/**
 * While the owner is at least [minState]: the spinner shows while the first page loads, and a
 * failed or empty first page leaves the empty state.
 */
class MatchedLikesEventCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val flow: Flow<LikesState>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: MatchedLikesActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = owner.repeatOnLifecycle(minState) {
        flow.collect { status ->
            val binding = activity.binding
            binding.progressBar.isVisible = status == LikesState.LOADING
            binding.emptyView.isVisible =
                status == LikesState.ERROR && (activity.likesAdapter.value as LikesAdapter).items.isEmpty()
        }
    }
}
