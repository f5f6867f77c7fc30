/*
 * Suspension frame for a collector's emit: it stores the result it was resumed with and a label,
 * then re-enters owner.emit with itself as the continuation.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import app.coroutines.InterceptingContinuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectContinuation extends InterceptingContinuation {
    public final FlowCollector owner;
    public Object result;
    public int labelIndex;

    public FlowCollectContinuation(FlowCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of the label so the re-entered emit can tell a resumption from a fresh
        // call.
        this.labelIndex |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
