package app.flow.internal;

import F6.Continuation2;
import F6.CoroutineContext;
import G6.CoroutineSingletons;
import B6.Unit;
import H6.SuspendLambda;
import b7.BufferOverflow;
import c7.Collector;
import c7.Flow2;
import O6.BlockFunction;
import Z6.CoroutineBridge;

public final class TransformFlow extends FlowBase {

    public final SuspendLambda transform;

    public TransformFlow(
            BlockFunction transform,
            Flow2 flow,
            CoroutineContext coroutineContext,
            int bufferCapacity,
            BufferOverflow bufferOverflow) {
        super(bufferCapacity, coroutineContext, bufferOverflow, flow);
        // transform must be a SuspendLambda, or this cast throws ClassCastException.
        this.transform = (SuspendLambda) transform;
    }

    @Override
    public FusedFlow fuseWith(final CoroutineContext coroutineContext, final int bufferCapacity, final BufferOverflow bufferOverflow) {
        // Reuses the same transform and upstream. Only the context, capacity and overflow change.
        return new TransformFlow((BlockFunction) transform, flow, coroutineContext, bufferCapacity, bufferOverflow);
    }

    @Override
    public Object collectUpstream(final Collector collector, final Continuation2 continuation) {
        // Collection runs inside a coroutine scope from the bridge. A suspended result passes
        // through, and anything else becomes Unit.
        Object flowResult = CoroutineBridge.coroutineScope(new CollectBlock(this, collector, null), continuation);
        return flowResult == CoroutineSingletons.COROUTINE_SUSPENDED ? flowResult : Unit.INSTANCE;
    }

}
