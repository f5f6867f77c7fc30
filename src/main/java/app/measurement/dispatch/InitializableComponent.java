/*
 * Base for runtime components that are initialized once before use. Construction bumps the host
 * runtime's component count, and checkInitialized() guards later calls.
 */
package app.measurement.dispatch;

public abstract class InitializableComponent extends MeasurementComponent {
    public boolean initialized;

    public InitializableComponent(MeasurementRuntime runtime) {
        super(runtime);
        ((MeasurementRuntime) this.host).componentCount++;
    }

    public abstract boolean doInitialize();

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else if (!doInitialize()) {
            ((MeasurementRuntime) this.host).initializedCount.incrementAndGet();
            this.initialized = true;
        }
    }
}
