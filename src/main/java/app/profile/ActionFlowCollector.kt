/*
 * Collects a nullable Boolean StateFlow, handing each value to ButtonEnabledCollector for the
 * given fragment.
 */
package app.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

class ActionFlowCollector(val flow: StateFlow<Boolean?>, val fragment: UserCardFragment) : suspend (CoroutineScope) -> Unit {
    suspend operator override fun invoke(scope: CoroutineScope) {
        // collect() with no action suspends for as long as collection runs, because a StateFlow
        // never completes; it ends only when the caller cancels it.
        flow.onEach(ButtonEnabledCollector(fragment)).collect()
    }
}
