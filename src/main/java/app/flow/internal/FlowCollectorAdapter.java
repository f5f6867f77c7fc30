package app.flow.internal;

import F6.Continuation2;
import G6.CoroutineSingletons;
import B6.Unit;
import b7.ProducerFlowBase;
import b7.SuspendingFlowImpl;
import c7.Collector;

public final class FlowCollectorAdapter implements Collector {
    public final ProducerFlowBase upstream;

    public FlowCollectorAdapter(ProducerFlowBase upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object emit(Object value, Continuation2 continuation) {
        // upstream must be a SuspendingFlowImpl. Any other ProducerFlowBase throws
        // ClassCastException here.
        Object flowResult = ((SuspendingFlowImpl) upstream).sink.emitValue(continuation, value);
        // Any result other than suspension is reported as Unit.
        return flowResult == CoroutineSingletons.COROUTINE_SUSPENDED ? flowResult : Unit.INSTANCE;
    }
}
