/*
 * Bridges the shared flow to AdapterRefreshCollector: every emitted value, via CollectorAdapter,
 * drives an adapter refresh on the fragment.
 */
package app.photo.viewer

import app.likes2.CollectorAdapter
import kotlinx.coroutines.flow.SharedFlow as O_2
import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment
import app.flow.internal.EmptyFlowCollector
import kotlinx.coroutines.CoroutineScope

internal class PageStateCollector(
    private val flow: O_2<*>,
    private val fragment: PhotoViewerFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects the shared flow, restarted on each lifecycle start.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        // A SharedFlow never completes, so collection here lasts until the surrounding lifecycle
        // block cancels it.
        flow.collect(CollectorAdapter(
            EmptyFlowCollector.EmptyFlowCollector,
            AdapterRefreshCollector(fragment) as suspend (Any?) -> Unit))
    }
}
