package app.auth2

import app.coroutines.SuspendLambda
import app.lang.ContinuationHolder
import app.likes2.CollectorAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// The auth screen's coroutine bodies are Java SuspendLambda classes whose invoke(value, holder)
// runs the body at once; these start them where the Kotlin callers hand them on.

@Suppress("UNCHECKED_CAST")
private fun SuspendLambda.run(value: Any?) {
    (this as Function2<Any?, Any?, Any?>).invoke(value, ContinuationHolder())
}

/** Launches [block] in this scope; it gets the scope as its value. */
fun CoroutineScope.launch(block: SuspendLambda): Job = launch { block.run(this) }

/** Passes each value to [action] before handing it downstream. */
fun CollectorAdapter(downstream: FlowCollector<Any?>, action: SuspendLambda) =
    CollectorAdapter(downstream) { value: Any? -> action.run(value) }
