/*
 * Mirrors a Boolean state flow onto the fragment's progress bar, suspending until the collecting
 * coroutine is cancelled.
 */
package galterex

import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/** Shows the progress view while the view model is loading. */
internal class CollectStateCoroutine(
    private val stateFlow: StateFlow<Boolean>,
    private val fragment: GalteRexFragment
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // The current value arrives first, so the bar matches the state as soon as collection
        // starts.
        stateFlow.onEach { loading ->
            fragment.binding.progressBar.isVisible = loading
        }.collect()
    }
}
