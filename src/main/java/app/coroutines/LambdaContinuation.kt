package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Body of a restricted suspend lambda: it runs with no dispatcher or other context. */
abstract class LambdaContinuation(completion: Continuation<Any?>?) : BaseContinuationImpl(completion) {
    init {
        completion?.let { require(it.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" } }
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext
}
