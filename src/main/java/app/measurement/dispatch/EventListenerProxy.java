/*
 * Forwards measurement events to a zzdp listener. A RemoteException from that call is logged as a
 * warning through the service's runtime instead of propagating.
 */
package app.measurement.dispatch;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzdp;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class EventListenerProxy implements MeasurementEventListener {
    public final zzdp listener;
    public final AppMeasurementDynamiteService service;

    public EventListenerProxy(AppMeasurementDynamiteService appMeasurementDynamiteService, zzdp eventListener) {
        this.service = appMeasurementDynamiteService;
        this.listener = eventListener;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle bundle, long timestamp) {
        try {
            this.listener.zza(origin, name, bundle, timestamp);
        } catch (RemoteException e) {
            AppMeasurementDynamiteService appMeasurementDynamiteService = this.service;
            MeasurementRuntime runtime = appMeasurementDynamiteService.a;
            // With no runtime the exception is dropped without any log, and onEvent returns
            // normally.
            if (runtime != null) {
                MeasurementLogger logger = runtime.logger;
                MeasurementRuntime.ensureInitialized(logger);
                logger.warnLog.log("Event listener threw exception", e);
            }
        }
    }
}
