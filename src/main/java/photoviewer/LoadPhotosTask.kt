package photoviewer

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Loads the viewer's first photos, starting from the photo that was tapped. */
class LoadPhotosTask(
    private val viewModel: PhotoViewerViewModel,
    private val photoId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadPage(photoId)
}
