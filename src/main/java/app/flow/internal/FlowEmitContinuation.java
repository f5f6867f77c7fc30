/*
 * Suspension frame for an emit call: along with the resumed result and a label, it keeps a cached
 * value and an emitter for the resumed emit body to read back. Resuming re-enters owner.emit with
 * this frame.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import app.coroutines.InterceptingContinuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowEmitContinuation extends InterceptingContinuation {
    public final FlowCollector owner;
    public Object resultValue;
    public int labelIndex;
    public Object cachedValue;
    public FlowCollector emitter;

    public FlowEmitContinuation(FlowCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object resultValue) {
        this.resultValue = resultValue;
        // Marks the label with the sign bit so that emit sees a resumption rather than a new call.
        this.labelIndex |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
