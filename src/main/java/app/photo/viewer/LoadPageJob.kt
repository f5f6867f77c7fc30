/*
 * Loads one page by pageKey: LoadPhotoPageJob drives a callback flow whose errors go to
 * PageTransform, and flowOn runs both on the IO dispatcher while PageCollector collects in the
 * caller's context.
 */
package app.photo.viewer

import app.photos.LoadPhotoPageJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow as flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.catch
import photoviewer.PhotoViewerViewModel as LoginWithLinkDialog

class LoadPageJob(
    private val viewModel: LoginWithLinkDialog,
    private val pageKey: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow(LoadPhotoPageJob(viewModel.repository, pageKey))
            .catch(PageTransform())
            .flowOn(Dispatchers.IO)
            .collect(PageCollector(scope, viewModel))
    }
}
