package app.flow.internal;

import F6.Continuation2;
import B6.Unit;
import c7.Collector;

/**
 * FlowCollector that just ignores all emitted elements.
 */
public final class EmptyFlowCollector implements Collector {

    public static final EmptyFlowCollector EmptyFlowCollector = new EmptyFlowCollector();

    @Override
    public Object emit(Object value, Continuation2 continuation) {
        // Never suspends. Each value is dropped and Unit is returned at once.
        return Unit.INSTANCE;
    }
}
