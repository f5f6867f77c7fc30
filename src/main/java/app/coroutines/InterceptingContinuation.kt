/*
 * Gives a continuation lazy, cached interception through the ContinuationInterceptor found in its
 * context, plus a release step that hands the wrapper back to that interceptor. intercepted() must
 * run before releaseIntercepted() for anything to be released, and after release the cached field
 * stays non-null.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class InterceptingContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuationImpl(completion) {

    /**
     * Takes the context from completion; with a null completion the context stays null and reading
     * context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> {
        var interceptedContinuation = intercepted
        if (interceptedContinuation == null) {
            interceptedContinuation = if (context[ContinuationInterceptor] != null) {
                val dispatcher = context[ContinuationInterceptor]!!
                dispatcher.interceptContinuation(this)
            } else {
                // With no interceptor in the context, the continuation stands for itself and is
                // cached as such.
                this
            }
            intercepted = interceptedContinuation
        }
        return interceptedContinuation
    }
    override fun releaseIntercepted() {
        val interceptedContinuation = intercepted
        // The identity check skips release when nothing wrapped this continuation, because then no
        // interceptor handed out a wrapper.
        if (interceptedContinuation != null && interceptedContinuation !== this) {
            context[ContinuationInterceptor.Key]!!.releaseInterceptedContinuation(interceptedContinuation)
        }
        // A non-null marker stops a later intercepted() call from asking the interceptor again.
        intercepted = CompletedContinuation
    }
}
