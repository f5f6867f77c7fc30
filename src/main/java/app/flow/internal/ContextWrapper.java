/*
 * Pairs a coroutine context with a Throwable and otherwise behaves as the wrapped context, because
 * get, fold, minusKey and plus all forward to it. The failure is only stored, for code that reads
 * the field.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextWrapper implements CoroutineContext {

    public final CoroutineContext context;
    public final Throwable failure;

    public ContextWrapper(CoroutineContext context, Throwable failure) {
        this.context = context;
        this.failure = failure;
    }

    @Override
    public Element get(Key contextKey) {
        return context.get(contextKey);
    }

    @Override
    public Object fold(Object o, Function2 suspendFunction2) {
        return context.fold(o, suspendFunction2);
    }

    @Override
    public CoroutineContext minusKey(Key contextKey) {
        // Returns the wrapped context's result, not a new wrapper, so the failure is dropped from
        // the reduced context.
        return context.minusKey(contextKey);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        // The sum is built from the wrapped context alone, so the failure is not carried into the
        // combined context.
        return context.plus(coroutineContext);
    }
}
