/*
 * Runs ActionFlowCollector each time the owner reaches STARTED and cancels it when the owner drops
 * below STARTED, so the flow is only collected while the owner is started.
 */
package app.profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class LifecycleActionLauncher(val lifecycleOwner: LifecycleOwner, val flow: StateFlow<Boolean?>, val fragment: UserCardFragment) : suspend (CoroutineScope) -> Unit {
    suspend operator override fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle suspends until the lifecycle is destroyed, restarting the block on
        // every return to STARTED.
        lifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED, block = ActionFlowCollector(flow, fragment))
    }
}
