package galterex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/** Refreshes the list each time the view model reports a change. */
internal class CollectFlowCoroutine(
    private val flow: SharedFlow<*>,
    private val fragment: GalteRexFragment
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // The emitted value is ignored, and every event redraws the whole list.
        flow.onEach {
            fragment.adapter.notifyDataSetChanged()
        }.collect()
    }
}
