package app.flow.internal;

import F6.ContextElement;
import F6.ContextKey;
import F6.CoroutineContext;
import O6.SuspendFunction2;

/**
 * Every lookup goes to the wrapped context. failure is carried along but never consulted by these
 * methods.
 */
public final class ContextWrapper implements CoroutineContext {

    public final CoroutineContext context;
    public final Throwable failure;

    public ContextWrapper(CoroutineContext context, Throwable failure) {
        this.context = context;
        this.failure = failure;
    }

    @Override
    public ContextElement get(ContextKey contextKey) {
        return context.get(contextKey);
    }

    @Override
    public Object fold(Object o, SuspendFunction2 suspendFunction2) {
        return context.fold(o, suspendFunction2);
    }

    @Override
    public CoroutineContext minusKey(ContextKey contextKey) {
        // minusKey and plus return the delegate's result, so the wrapper and its failure are
        // dropped.
        return context.minusKey(contextKey);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return context.plus(coroutineContext);
    }
}
