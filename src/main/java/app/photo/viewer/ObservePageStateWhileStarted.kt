/*
 * Collects the shared flow through PageStateCollector only while the owner is at least STARTED;
 * repeatOnLifecycle cancels collection on stop and starts a fresh one on each restart.
 */
package app.photo.viewer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow as O_2
import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment
import kotlinx.coroutines.CoroutineScope

internal class ObservePageStateWhileStarted(
    private val owner: PhotoViewerFragment,
    private val flow: O_2<*>,
    private val fragment: PhotoViewerFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED, PageStateCollector(flow, fragment))
    }
}
