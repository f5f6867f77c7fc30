package galterex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

/** Loads super likes on the IO dispatcher and hands each result to the view model. */
internal class ViewModelLoadCoroutine(
    private val viewModel: GalteRexViewModel
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // flowOn moves getGalteRex and onCompletion onto IO, while collect stays on the caller's
        // dispatcher. onLoadFinished runs on success, error or cancellation.
        viewModel.repository.getGalteRex()
            .onCompletion { viewModel.onLoadFinished() }
            .flowOn(Dispatchers.IO)
            .collect { viewModel.onGalteRexLoaded(coroutineScope, it) }
    }
}
