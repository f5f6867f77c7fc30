/*
 * Adapter that satisfies AnalyticsApi by forwarding each call to the zzdy client given at
 * construction, with the arguments unchanged and in the same order, and returning the client's
 * result where there is one. No method adds checks, caching or defaults, so null and empty inputs
 * reach the client exactly as passed.
 */
package app.analytics;

import app.measurement.dispatch.AnalyticsApi;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdy;

import java.util.List;
import java.util.Map;

public final class AnalyticsDelegate implements AnalyticsApi {
    /**
     * Held for the adapter's whole lifetime; every method goes through it.
     */
    public final zzdy delegate;

    public AnalyticsDelegate(zzdy measurementClient) {
        this.delegate = measurementClient;
    }

    public final void logEvent(String origin, String name, Bundle params) {
        this.delegate.zza(origin, name, params);
    }

    /**
     * This calls a zza with the same name as the one logEvent uses. The boolean third argument
     * selects the overload that returns a Map, so changing this parameter's type would change
     * which client method runs.
     */
    public final Map getUserProperties(String origin, String name, boolean include) {
        return this.delegate.zza(origin, name, include);
    }

    public final void setUserProperty(String origin, String name, Bundle params) {
        this.delegate.zzb(origin, name, params);
    }

    public final List getConditionalUserProperties(String origin, String name) {
        return this.delegate.zza(origin, name);
    }

    public final int getMaxUserProperties(String origin) {
        return this.delegate.zza(origin);
    }

    public final void deleteConditionalUserProperty(String name) {
        this.delegate.zzb(name);
    }

    public final void setUserId(String userId) {
        this.delegate.zzc(userId);
    }

    public final long getTimestamp() {
        return this.delegate.zza();
    }

    public final String getAppInstanceId() {
        return this.delegate.zzf();
    }

    public final String getCurrentScreenName() {
        return this.delegate.zzg();
    }

    public final String getGmpAppId() {
        return this.delegate.zzh();
    }

    public final String getCurrentScreenClass() {
        return this.delegate.zzi();
    }

    public final void setDefaultEventParameters(Bundle bundle) {
        this.delegate.zza(bundle);
    }
}
