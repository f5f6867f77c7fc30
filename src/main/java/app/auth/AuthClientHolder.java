/*
 * Lazily creates one shared MeasurementDispatcher and returns that same instance to every caller.
 */
package app.auth;

import app.measurement.dispatch.MeasurementDispatcher;

import android.content.Context;

public final class AuthClientHolder {
    public static final AuthClientHolder INSTANCE = new AuthClientHolder();
    public MeasurementDispatcher client = null;

    public static MeasurementDispatcher getClient(Context context) {
        MeasurementDispatcher authClient;
        // Locking on INSTANCE makes the null check and the creation atomic, so concurrent first
        // calls still build only one dispatcher.
        synchronized (INSTANCE) {
            if (INSTANCE.client == null) {
                // Prefers the application context so the shared client does not keep an Activity
                // alive, and falls back to the given context when that is null.
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                INSTANCE.client = new MeasurementDispatcher(appContext, false);
            }
            authClient = INSTANCE.client;
        }
        return authClient;
    }
}
