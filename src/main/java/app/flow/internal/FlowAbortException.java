package app.flow.internal;

import java.util.concurrent.CancellationException;

import c7.Collector;

public final class FlowAbortException extends CancellationException {
    /**
     * Transient, so it is not serialized and is null after deserialization.
     */
    public final transient Collector flow;

    public FlowAbortException(Collector flow) {
        super("Flow was aborted, no more elements needed");
        this.flow = flow;
    }

    @Override
    public Throwable fillInStackTrace() {
        // Skips stack capture, which makes throwing cheap.
        setStackTrace(new StackTraceElement[] {});
        return this;
    }
}
