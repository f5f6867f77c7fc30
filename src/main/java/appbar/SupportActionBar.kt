package appbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** `scope.launch(context) { block }` for the Java screens; mask bit 1 means no context was given. */
object SupportActionBar {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
    ): Job = scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context, block = block)
}
