package app.measurement.dispatch;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The "OTHER" notification channel, for the ongoing notice; callers check for API 26 first.
 */
public final class ChannelDispatch {
    public static NotificationChannel createDefault() {
        return new NotificationChannel("OTHER", "OTHER", NotificationManager.IMPORTANCE_LOW);
    }
}
