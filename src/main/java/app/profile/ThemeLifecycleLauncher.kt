/*
 * Runs ThemeFlowCollector each time the owner reaches STARTED and cancels it when the owner drops
 * below, so the arrow icon updates only while the owner is started.
 */
package app.profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class ThemeLifecycleLauncher(val lifecycleOwner: LifecycleOwner, val flow: StateFlow<Boolean?>, val fragment: UserCardFragment) : suspend (CoroutineScope) -> Unit {
    suspend operator override fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle suspends until the lifecycle is destroyed, relaunching the collector
        // on each return to STARTED.
        lifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED, block = ThemeFlowCollector(flow, fragment))
    }
}
