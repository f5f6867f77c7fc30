package app.flow.internal;

import F6.CoroutineContext;
import b7.BufferOverflow;
import c7.Flow2;

public interface ProducerFlow extends Flow2 {
    /**
     * Builds a flow that applies the given context, capacity and overflow policy.
     */
    Flow2 produce(CoroutineContext additionalContext, int additionalCapacity, BufferOverflow onBufferOverflow);
}
