package photoviewer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ixvevel.android.ui.screens.photo.PhotoViewerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation

/**
 * While the owner is at least [minState]: each photo added to the list is inserted into the pager,
 * and on the first load the pager turns to the position the viewer was opened at once it exists.
 */
class PhotoEventCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val flow: Flow<Int>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: PhotoViewerActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = owner.repeatOnLifecycle(minState) {
        flow.collect { index ->
            activity.pagerAdapter.notifyItemInserted(index)
            if (activity.isFirstLoad && index >= activity.position) {
                activity.isFirstLoad = false
                activity.binding.viewPager.setCurrentItem(activity.position, false)
            }
        }
    }
}
