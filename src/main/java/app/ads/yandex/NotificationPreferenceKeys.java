/*
 * DataStore keys for theme, message appearance and notification settings. Each key's name matches
 * the SharedPreferences entry that the non-zero variant of LoadPreferencesLambda reads, and that
 * variant fills all thirteen keys.
 */
package app.ads.yandex;

import app.auth.PreferenceKeyFactory;
import androidx.datastore.preferences.core.Preferences;

public abstract class NotificationPreferenceKeys {
    /**
     * Changing a name string stores the value under a different entry, so values already saved
     * under the old name are no longer read through this key.
     */
    public static final Preferences.Key<Boolean> adaptiveSystemTheme = PreferenceKeyFactory.booleanKey("adaptive_system_theme");
    public static final Preferences.Key<Boolean> nightTheme = PreferenceKeyFactory.booleanKey("night_theme");
    /**
     * During migration, the three integer keys get 16, 10 and 0 respectively when their legacy
     * entries are absent.
     */
    public static final Preferences.Key<Integer> messageTextSize = PreferenceKeyFactory.intKey("message_text_size");
    public static final Preferences.Key<Integer> messageCorners = PreferenceKeyFactory.intKey("message_corners");
    public static final Preferences.Key<Integer> blurBackground = PreferenceKeyFactory.intKey("blur_background");
    public static final Preferences.Key<Boolean> notificationsMessage = PreferenceKeyFactory.booleanKey("notifications_message");
    public static final Preferences.Key<Boolean> soundNewMessage = PreferenceKeyFactory.booleanKey("sound_new_message");
    public static final Preferences.Key<Boolean> vibrationNewMessage = PreferenceKeyFactory.booleanKey("vibration_new_message");
    public static final Preferences.Key<Boolean> ledNewMessage = PreferenceKeyFactory.booleanKey("led_new_message");
    public static final Preferences.Key<Boolean> notificationNewInterlocutor = PreferenceKeyFactory.booleanKey("notification_new_interlocutor");
    public static final Preferences.Key<Boolean> soundNewInterlocutor = PreferenceKeyFactory.booleanKey("sound_new_interlocutor");
    public static final Preferences.Key<Boolean> vibrationNewInterlocutor = PreferenceKeyFactory.booleanKey("vibration_new_interlocutor");
    public static final Preferences.Key<Boolean> ledNewInterlocutor = PreferenceKeyFactory.booleanKey("led_new_interlocutor");
}
