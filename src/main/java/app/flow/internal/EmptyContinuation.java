/*
 * Shared continuation with an empty context that ignores every result it is resumed with, success
 * and failure alike.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    /**
     * One instance serves every caller because the object holds no state.
     */
    public static final EmptyContinuation EmptyContinuation = new EmptyContinuation();

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        // no-op
    }

}
