/*
 * Forwards every value of the state flow, through CollectorAdapter, to a HideProgressCollector for
 * the fragment.
 */
package app.photo.viewer

import app.likes2.CollectorAdapter
import kotlinx.coroutines.flow.StateFlow as P_2
import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment
import app.flow.internal.EmptyFlowCollector
import kotlinx.coroutines.CoroutineScope

internal class FragmentFlowCollector(
    private val flow: P_2<*>,
    private val fragment: PhotoViewerFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Collecting a StateFlow never completes normally, so this call suspends until its
        // coroutine is cancelled.
        flow.collect(CollectorAdapter(
            EmptyFlowCollector.EmptyFlowCollector,
            HideProgressCollector(fragment) as suspend (Any?) -> Unit))
    }
}
