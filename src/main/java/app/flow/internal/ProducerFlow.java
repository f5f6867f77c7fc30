/*
 * A flow that can produce a new flow with extra context, buffer capacity and overflow policy
 * applied.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface ProducerFlow extends Flow {
    Flow produce(CoroutineContext additionalContext, int additionalCapacity, BufferOverflow onBufferOverflow);
}
