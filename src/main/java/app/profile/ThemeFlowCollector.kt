/*
 * Collects a nullable Boolean StateFlow, handing each value to ImageTintUpdater for the given
 * fragment.
 */
package app.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

class ThemeFlowCollector(val flow: StateFlow<Boolean?>, val fragment: UserCardFragment) : suspend (CoroutineScope) -> Unit {
    suspend operator override fun invoke(scope: CoroutineScope) {
        // The collection never completes on its own, since StateFlow does not finish; it stops
        // only on cancellation by the caller.
        flow.onEach(ImageTintUpdater(fragment)).collect()
    }
}
