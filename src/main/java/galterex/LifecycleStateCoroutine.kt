/*
 * Keeps the progress bar in sync with the loading flow only while the fragment is at least
 * STARTED.
 */
package galterex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Collects [stateFlow] while [owner] is at least started. */
internal class LifecycleStateCoroutine(
    private val owner: GalteRexFragment,
    private val stateFlow: StateFlow<Boolean>,
    private val fragment: GalteRexFragment
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // On each restart the state flow delivers its latest value, so the bar catches up after a
        // stop.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CollectStateCoroutine(stateFlow, fragment)(this)
        }
    }
}
