package app.lang;

public final class ContinuationHolder implements app.continuations.Continuation2 {
    public app.continuations.Continuation2 continuation;
    public Object result;
    public app.text.Block owner;

    @Override // app.continuations.Continuation2
    public final app.continuations.CoroutineContext getContext() {
        return app.continuations.EmptyContext.INSTANCE;
    }

    /**
     * Resuming clears the continuation and keeps the result, so a null continuation afterwards
     * marks the holder as completed.
     */
    @Override // app.continuations.Continuation2
    public final void resumeWith(Object obj) {
        this.continuation = null;
        this.result = obj;
    }
}
