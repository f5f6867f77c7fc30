/*
 * Callable that returns a value from the object FirebaseAnalytics.zza gives for the held analytics
 * instance. The mode picks the call: 0 returns that object's zzc() result, and any other value
 * returns its zze() result.
 */
package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

public final class AnalyticsCallable implements Callable {
    public final int mode;
    public final FirebaseAnalytics analytics;

    public AnalyticsCallable(FirebaseAnalytics firebaseAnalytics, int mode) {
        this.mode = mode;
        this.analytics = firebaseAnalytics;
    }

    public final Object call() {
        switch (this.mode) {
            case 0:
                return FirebaseAnalytics.zza(this.analytics).zzc();
            default:
                return FirebaseAnalytics.zza(this.analytics).zze();
        }
    }
}
