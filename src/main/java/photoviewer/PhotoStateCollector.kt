/*
 * Shows or hides the photo viewer's progress bar from the pager state, collecting only while the
 * owner's lifecycle is at least minState.
 */
package photoviewer

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ixvevel.android.ui.screens.photo.PhotoViewerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation

/** While the owner is at least [minState]: the progress bar shows until the first photos come. */
class PhotoStateCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val flow: Flow<PhotoPagerState>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: PhotoViewerActivity,
) : suspend (CoroutineScope) -> Unit {
    /**
     * repeatOnLifecycle suspends until the owner is destroyed. It cancels the collection when the
     * state falls below minState and restarts it on return.
     */
    override suspend fun invoke(scope: CoroutineScope) = owner.repeatOnLifecycle(minState) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it does not
        // shift other views.
        flow.collect { state ->
            activity.binding.progressBar.visibility =
                if (state is PhotoPagerState.Loading) View.VISIBLE else View.INVISIBLE
        }
    }
}
