package app.flow.internal;

import kotlin.coroutines.Continuation;
import app.coroutines.InterceptingContinuation;

public final class FlowCollectContinuation extends InterceptingContinuation {
    public final SafeCollectorBase owner;
    public Object result;
    public int labelIndex;

    public FlowCollectContinuation(SafeCollectorBase owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit flags a resume, so emit continues from the stored label rather than the
        // start.
        this.labelIndex |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
