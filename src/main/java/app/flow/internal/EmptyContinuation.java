package app.flow.internal;

import F6.Continuation2;
import F6.CoroutineContext;
import F6.EmptyContext;

public final class EmptyContinuation implements Continuation2 {
    /**
     * Shared instance. resumeWith discards any result, including failures, and the context is
     * empty.
     */
    public static final EmptyContinuation EmptyContinuation = new EmptyContinuation();

    @Override
    public CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        // no-op
    }

}
