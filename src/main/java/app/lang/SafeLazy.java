/*
 * Computes a value on first getValue and caches it in the volatile field c. A compare-and-set
 * makes concurrent callers end up with the same stored value. Several threads may run the
 * initializer at once, but only the first result stored is kept, and the initializer is then
 * released.
 */
package app.lang;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazy implements Lazy, Serializable {
    /**
     * The updater finds the field c by its name, so renaming c breaks it when the class loads.
     */
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "c");
    public volatile Function0 initializer;
    // Holds the value; looked up by name by valueUpdater.
    public volatile Object c = UninitializedValue.INSTANCE;

    @Override
    public final Object getValue() {
        Object obj = this.c;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if (obj != uninitialized) {
            return obj;
        }
        Function0 function0 = this.initializer;
        if (function0 != null) {
            // The initializer runs outside any lock, so it can run more than once under
            // contention; a thread that loses the race discards its result and reads the winner's
            // value from c.
            Object invoke = function0.invoke();
            do {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = valueUpdater;
                if (atomicReferenceFieldUpdater.compareAndSet(this, uninitialized, invoke)) {
                    // Clearing the initializer once the value is fixed lets it be
                    // garbage-collected.
                    this.initializer = null;
                    return invoke;
                }
            } while (valueUpdater.get(this) == uninitialized);
        }
        return this.c;
    }

    @Override
    public final boolean isInitialized() {
        return this.c != UninitializedValue.INSTANCE;
    }

    @Override
    public final String toString() {
        // Checking c first means toString never triggers initialization.
        return this.c != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
