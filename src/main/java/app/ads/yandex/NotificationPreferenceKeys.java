package app.ads.yandex;

import app.auth.PreferenceKeyFactory;
import app.preferences.PreferenceKey;

/**
 * Keys for appearance and notification settings. message_text_size, message_corners and
 * blur_background hold ints, and the rest hold booleans.
 */
public abstract class NotificationPreferenceKeys {
    public static final PreferenceKey adaptiveSystemTheme = PreferenceKeyFactory.booleanKey("adaptive_system_theme");
    public static final PreferenceKey nightTheme = PreferenceKeyFactory.booleanKey("night_theme");
    public static final PreferenceKey messageTextSize = PreferenceKeyFactory.intKey("message_text_size");
    public static final PreferenceKey messageCorners = PreferenceKeyFactory.intKey("message_corners");
    public static final PreferenceKey blurBackground = PreferenceKeyFactory.intKey("blur_background");
    public static final PreferenceKey notificationsMessage = PreferenceKeyFactory.booleanKey("notifications_message");
    public static final PreferenceKey soundNewMessage = PreferenceKeyFactory.booleanKey("sound_new_message");
    public static final PreferenceKey vibrationNewMessage = PreferenceKeyFactory.booleanKey("vibration_new_message");
    public static final PreferenceKey ledNewMessage = PreferenceKeyFactory.booleanKey("led_new_message");
    public static final PreferenceKey notificationNewInterlocutor = PreferenceKeyFactory.booleanKey("notification_new_interlocutor");
    public static final PreferenceKey soundNewInterlocutor = PreferenceKeyFactory.booleanKey("sound_new_interlocutor");
    public static final PreferenceKey vibrationNewInterlocutor = PreferenceKeyFactory.booleanKey("vibration_new_interlocutor");
    public static final PreferenceKey ledNewInterlocutor = PreferenceKeyFactory.booleanKey("led_new_interlocutor");
}
