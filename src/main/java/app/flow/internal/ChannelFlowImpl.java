/*
 * Wraps an upstream Flow in a FlowBase so that its buffer capacity, context and overflow settings
 * can be fused. collectUpstream hands the given collector straight to the upstream flow, and
 * upstreamFlow exposes that same flow. fuseWith builds a fresh instance with the new settings and
 * the same upstream, so fusing never changes an existing stage. The four-argument constructor
 * passes values straight to FlowBase, while the five-argument one first applies bit-selected
 * defaults.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import g7.BufferedChannel;

public final class ChannelFlowImpl extends FlowBase {

    // Bits of the last argument select the default for each omitted parameter.
    public ChannelFlowImpl(
            Flow flow,
            BufferedChannel bufferedChannel,
            int bufferCapacity,
            BufferOverflow bufferOverflow,
            int san) {
        // Example: san 6 gives capacity -3 and EmptyCoroutineContext, and keeps the given overflow. San 8
        // only forces SUSPEND. Bit 1 changes nothing, because flow is always passed.
        super(
                (san & 4) != 0 ? -3 : bufferCapacity,
                (san & 2) != 0 ? EmptyCoroutineContext.INSTANCE : (CoroutineContext) bufferedChannel,
                (san & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow,
                flow
        );
    }

    /**
     * Returns a new wrapper around the same upstream rather than changing this one, so flows
     * already handed out keep their settings.
     */
    @Override
    public FusedFlow fuseWith(final CoroutineContext coroutineContext, final int bufferCapacity, final BufferOverflow bufferOverflow) {
        return new ChannelFlowImpl(bufferCapacity, coroutineContext, bufferOverflow, flow);
    }

    @Override
    public Flow upstreamFlow() {
        return flow;
    }

    @Override
    public Object collectUpstream(final FlowCollector collector, final Continuation continuation) {
        // The suspension marker is passed back unchanged so the caller suspends too; any other
        // completion is reported as Unit.
        Object flowResult = flow.collect(collector, continuation);
        return flowResult == CoroutineSingletons.COROUTINE_SUSPENDED ? flowResult : Unit.INSTANCE;
    }

    /**
     * Takes the settings in the order FlowBase expects, with no defaults applied; fuseWith uses
     * this form.
     */
    public ChannelFlowImpl(int bufferCapacity, CoroutineContext coroutineContext, BufferOverflow bufferOverflow, Flow flow) {
        super(bufferCapacity, coroutineContext, bufferOverflow, flow);
    }
}
