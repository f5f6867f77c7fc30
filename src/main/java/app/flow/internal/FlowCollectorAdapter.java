/*
 * Forwards each value this collector receives into the sink of its upstream producer, suspending
 * when the sink suspends and otherwise finishing with Unit.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import b7.ProducerFlowBase;
import b7.SuspendingFlowImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectorAdapter implements FlowCollector {
    public final ProducerFlowBase upstream;

    public FlowCollectorAdapter(ProducerFlowBase upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // The upstream must be a SuspendingFlowImpl at runtime, or this cast throws
        // ClassCastException.
        Object flowResult = ((SuspendingFlowImpl) upstream).sink.emitValue(continuation, value);
        return flowResult == CoroutineSingletons.COROUTINE_SUSPENDED ? flowResult : Unit.INSTANCE;
    }
}
