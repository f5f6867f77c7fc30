/*
 * Continuation that runs with an empty coroutine context and, when resumed, drops its continuation
 * link and keeps the resumed value in result for later reads.
 */
package app.lang;

public final class ContinuationHolder implements kotlin.coroutines.Continuation {
    public kotlin.coroutines.Continuation continuation;
    public Object result;
    public app.text.Block owner;

    @Override // app.continuations.Continuation2
    public final kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }

    @Override // app.continuations.Continuation2
    public final void resumeWith(Object obj) {
        this.continuation = null;
        this.result = obj;
    }
}
