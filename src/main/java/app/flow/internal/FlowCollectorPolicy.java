package app.flow.internal;

import F6.Continuation2;

/**
 * Subclasses decide whether an EmitScope is accepted and supply its continuations.
 */
public abstract class FlowCollectorPolicy {
    public abstract boolean accepts(EmitScope scope);

    public abstract Continuation2[] getContinuations(EmitScope scope);
}
