/*
 * Plain pass-throughs: each member forwards its arguments unchanged to the kotlinx.coroutines
 * function of the same name, with the same suspension and cancellation.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The kotlinx.coroutines entry points under the name the decompiled lifecycle code calls them by. */
object CoroutineBridge {
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R = kotlinx.coroutines.coroutineScope(block)

    /**
     * Uses the scope's context and default start, so cancelling scope cancels the returned Job.
     */
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(block = block)

    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
}
