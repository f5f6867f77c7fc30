package app.photo.viewer

import app.chat.model.PhotoListItem
import com.ixvevel.android.domain.models.Photo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import photoviewer.PhotoViewerViewModel

/**
 * Hands each loaded photo to the viewer's model while [scope] is active: a page load sends pager
 * items, a load of the next page ([allPages]) sends photos.
 */
class PageCollector(
    private val scope: CoroutineScope,
    private val viewModel: PhotoViewerViewModel,
    private val allPages: Boolean = false
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!scope.isActive) return
        viewModel.add(if (allPages) PhotoListItem(value as Photo) else value as PhotoListItem)
    }
}

/** The page loads' error handler: a failed load, or the end of the list, ends the load quietly. */
class PageTransform(private val allPages: Boolean = false) : suspend (FlowCollector<Nothing>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Nothing>, cause: Throwable) {}
}
