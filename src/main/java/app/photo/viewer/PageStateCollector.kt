package app.photo.viewer

import app.likes2.CollectorAdapter
import c7.O_2
import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment
import app.flow.internal.y_2
import kotlinx.coroutines.CoroutineScope

internal class PageStateCollector(
    private val flow: O_2<*>,
    private val fragment: PhotoViewerFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects the flow's b member, not the O_2 itself, restarted on each lifecycle start.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        flow.b.collect(CollectorAdapter(
            y_2.b,
            AdapterRefreshCollector(fragment)))
    }
}
