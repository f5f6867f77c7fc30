/*
 * Copies each profile the session's flow emits, with the flow's work on IO, into the view model's
 * profileUi.
 */
package feed.detail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal suspend fun CoroutineScope.loadProfile(viewModel: PhotoDetailViewModel) {
    viewModel.profileSession.loadProfile()
        .flowOn(Dispatchers.IO)
        .collect { profile ->
            viewModel.profileUi.value = profile
        }
}
