/*
 * Copies each list of matched likes from the flow into the activity's adapter. Collection runs
 * only while the owner is at least minState, stops when it falls below, and starts again from the
 * flow when it returns.
 */
package likes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.likes.LikesAdapter
import com.ixvevel.android.domain.models.ProfileLike
import com.ixvevel.android.ui.screens.matchedlikes.MatchedLikesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation

/** While the owner is at least [minState]: the list shows the matched likes loaded so far. */
class MatchedLikesStateCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val flow: Flow<List<ProfileLike>>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: MatchedLikesActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = owner.repeatOnLifecycle(minState) {
        flow.collect { likes ->
            val adapter = activity.likesAdapter.value as LikesAdapter
            // Clearing before adding makes the adapter hold exactly the latest emitted list
            // instead of appending to what it showed before.
            adapter.items.clear()
            adapter.items.addAll(likes)
            // The whole list is redrawn because no per-item change is worked out.
            adapter.notifyDataSetChanged()
        }
    }
}
