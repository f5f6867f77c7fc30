/*
 * Cancellation exception with a message and an empty stack trace; SafeFlowCollector counts it as
 * an abort failure.
 */
package app.flow.internal;

import java.util.concurrent.CancellationException;

public final class FlowCancelledException extends CancellationException {
    public FlowCancelledException(String message) {
        super(message);
    }

    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[] {});
        return this;
    }
}
