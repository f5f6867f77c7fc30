/*
 * Single shared collector whose emit returns Unit at once and never suspends, so collecting a flow
 * through it only runs the upstream.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * FlowCollector that just ignores all emitted elements.
 */
public final class EmptyFlowCollector implements FlowCollector {

    public static final EmptyFlowCollector EmptyFlowCollector = new EmptyFlowCollector();

    @Override
    public Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
