/*
 * Continuation that resumes a suspended CollectorAdapter.addToList call. It stores the resumed
 * result, sets the sign bit of label and calls addToList again with itself.
 */
package home;

import app.coroutines.InterceptingContinuation;
import app.likes2.CollectorAdapter;
import kotlin.coroutines.Continuation;

public final class LoadContinuation extends InterceptingContinuation {
    public final CollectorAdapter owner;
    public Object result;
    public int label;

    public LoadContinuation(CollectorAdapter cls, Continuation continuation) {
        super(continuation);
        owner = cls;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit and leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return owner.addToList(null, this);
    }
}
