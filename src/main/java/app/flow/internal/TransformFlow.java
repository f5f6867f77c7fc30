/*
 * Buffered flow stage that runs a suspending transform over its upstream. Collecting it runs a
 * CollectBlock, which receives this stage and the downstream collector, through
 * CoroutineBridge.coroutineScope. Fusing creates a new stage with the same transform and upstream
 * but the new context, capacity and overflow settings.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import app.coroutines.SuspendLambda;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.functions.Function3;
import Z6.CoroutineBridge;

public final class TransformFlow extends FlowBase {

    public final SuspendLambda transform;

    public TransformFlow(
            Function3 transform,
            Flow flow,
            CoroutineContext coroutineContext,
            int bufferCapacity,
            BufferOverflow bufferOverflow) {
        super(bufferCapacity, coroutineContext, bufferOverflow, flow);
        // The transform must be a SuspendLambda at runtime; any other Function3 makes this cast
        // throw ClassCastException.
        this.transform = (SuspendLambda) transform;
    }

    @Override
    public FusedFlow fuseWith(final CoroutineContext coroutineContext, final int bufferCapacity, final BufferOverflow bufferOverflow) {
        // The transform is cast back to Function3 to fit the constructor; it is the same object,
        // so fused stages share it.
        return new TransformFlow((Function3) transform, flow, coroutineContext, bufferCapacity, bufferOverflow);
    }

    @Override
    public Object collectUpstream(final FlowCollector collector, final Continuation continuation) {
        Object flowResult = CoroutineBridge.coroutineScope(new CollectBlock(this, collector, null), continuation);
        // The suspension marker is passed through so the caller suspends; any other result becomes
        // Unit.
        return flowResult == CoroutineSingletons.COROUTINE_SUSPENDED ? flowResult : Unit.INSTANCE;
    }

}
