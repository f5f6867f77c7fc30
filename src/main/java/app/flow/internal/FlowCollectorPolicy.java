/*
 * Abstract policy that decides whether an EmitScope is accepted and which continuations it holds.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;

public abstract class FlowCollectorPolicy {
    public abstract boolean accepts(EmitScope scope);

    public abstract Continuation[] getContinuations(EmitScope scope);
}
