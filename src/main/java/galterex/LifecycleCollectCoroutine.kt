/*
 * Runs the list redraw collector only while the fragment is at least STARTED.
 */
package galterex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/** Collects [flow] while [owner] is at least started. */
internal class LifecycleCollectCoroutine(
    private val owner: GalteRexFragment,
    private val flow: SharedFlow<*>,
    private val fragment: GalteRexFragment
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // The collector is cancelled on stop and relaunched on each start; this returns only on
        // destroy.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CollectFlowCoroutine(flow, fragment)(this)
        }
    }
}
