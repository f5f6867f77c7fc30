package app.photo.viewer

import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.ixvevel.android.ui.screens.photo.deletePhotoAt

/**
 * Removes the page at [index] from the view model after a short delay,
 * then updates the fragment on the main thread.
 */
internal class RemovePageJob(
    private val fragment: PhotoViewerFragment,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Waits 100 ms, updates the model list first, then mirrors the removal in the fragment so the
     * view follows the data.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100L)

        fragment.viewModel.pages.removeAt(index)

        // Main.immediate runs at once when already on the main thread, else it switches there.
        withContext(Dispatchers.Main.immediate) {
            fragment.deletePhotoAt(index)
        }
    }
}
