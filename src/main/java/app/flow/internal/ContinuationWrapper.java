/*
 * Lets a coroutine resume through its original continuation while reporting a different context.
 * getContext returns the stored context, resumeWith forwards every result unchanged to the
 * delegate, and stack-frame walking continues into the delegate when that delegate is itself a
 * frame.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

/**
 * A wrapper continuation that exposes a custom context and delegates resumption to the original continuation.
 */
public final class ContinuationWrapper implements Continuation, CoroutineStackFrame {
    public final Continuation delegate;
    public final CoroutineContext context;

    public ContinuationWrapper(Continuation delegate, CoroutineContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        // Joins the debugger's frame chain only when the delegate is a frame; otherwise the chain
        // ends at this wrapper.
        return delegate instanceof CoroutineStackFrame ? (CoroutineStackFrame) delegate : null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        // No source location is reported for the wrapper itself.
        return null;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object resultValue) {
        delegate.resumeWith(resultValue);
    }
}
