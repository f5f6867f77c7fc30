/*
 * SafeCollector variant that counts a FlowCancelledException as an abort failure and leaves every
 * other throwable to the inherited check.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import app.heap.SafeCollector;

public final class SafeFlowCollector extends SafeCollector {
    public SafeFlowCollector(Continuation compl, CoroutineContext context) {
        super(compl, context);
    }

    @Override
    public boolean isAbortFailure(Throwable e) {
        if (e instanceof FlowCancelledException) {
            return true;
        }
        return checkAbortFailure(e);
    }
}
