package app.photo.viewer

import app.photos.LoadPhotosJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow as flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.catch
import photoviewer.PhotoViewerViewModel as LoginWithLinkDialog

/**
 * Loads all photo pages on the IO dispatcher and collects them for the view model.
 */
internal class LoadAllPagesJob(
    private val viewModel: LoginWithLinkDialog
) : suspend (CoroutineScope) -> Unit {
    /**
     * Same as LoadPageJob without a page key; true goes to both transform and collector.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        flow(LoadPhotosJob(viewModel.repository))
            .catch(PageTransform(true))
            .flowOn(Dispatchers.IO)
            .collect(PageCollector(scope, viewModel, true))
    }
}
