package app.flow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A state flow that the Java callers write through updateValue; a null expected value sets it unconditionally. */
class MutableValueFlow(initial: Any?) : MutableStateFlow<Any?> by MutableStateFlow(initial) {
    fun updateValue(expected: Any?, value: Any?) {
        if (expected == null) this.value = value else compareAndSet(expected, value)
    }
}

/** The read-only view of a state flow. */
class ReadonlyValueFlow(state: StateFlow<Any?>) : StateFlow<Any?> by state

object Flows {
    @JvmStatic fun mutableFlowOf(value: Any?) = MutableValueFlow(value)
}
