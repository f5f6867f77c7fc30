/*
 * A three-argument suspend function that turns a PreferenceStore's SharedPreferences values into
 * DataStore Preferences. Variant 0 copies the user and account keys, and any other variant copies
 * the theme, message appearance and notification keys. invoke builds a fresh instance with the
 * same variant, binds the store and the current Preferences to it and runs the body at once, so
 * the call returns the finished Preferences without suspending. The body starts from a mutable
 * copy of the current Preferences and overwrites each listed key, so keys outside the list keep
 * their values.
 */
package app.ads.yandex;

import android.content.SharedPreferences;

import kotlin.collections.MapsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import app.sharedprefs.PreferenceStore;

public final class LoadPreferencesLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Chosen at construction and copied into each instance that invoke creates; 0 selects the user
     * keys, and every other value selects the notification and theme keys.
     */
    public final int variant;
    /**
     * Set by invoke just before invokeSuspend runs. Both branches call checkKey on it first, so a
     * null here fails at that first call.
     */
    public PreferenceStore preferences;
    /**
     * The Preferences currently stored, also set by invoke. Its map seeds the result, so its
     * entries survive unless a listed key overwrites them.
     */
    public Preferences scope;

    /**
     * i is the arity handed to SuspendLambda, which invoke passes as 3; i2 becomes variant.
     */
    public LoadPreferencesLambda(int i, Continuation continuation2, int i2) {
        super(i, continuation2);
        this.variant = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Preferences dataResult;
        // The two branches differ only in the variant given to the new instance. Making a new
        // object for each call keeps the bound fields of concurrent calls apart.
        switch (this.variant) {
            case 0:
                PreferenceStore preferenceStore = (PreferenceStore) obj;
                dataResult = (Preferences) obj2;
                // The casts throw ClassCastException unless the arguments are a PreferenceStore, a
                // Preferences and a Continuation, in that order.
                LoadPreferencesLambda loadPreferencesLambda = new LoadPreferencesLambda(3, (Continuation) obj3, 0);
                loadPreferencesLambda.preferences = preferenceStore;
                loadPreferencesLambda.scope = dataResult;
                return loadPreferencesLambda.invokeSuspend(Unit.INSTANCE);
            default:
                PreferenceStore preferenceStore2 = (PreferenceStore) obj;
                dataResult = (Preferences) obj2;
                LoadPreferencesLambda loadPreferencesLambda2 = new LoadPreferencesLambda(3, (Continuation) obj3, 1);
                loadPreferencesLambda2.preferences = preferenceStore2;
                loadPreferencesLambda2.scope = dataResult;
                return loadPreferencesLambda2.invokeSuspend(Unit.INSTANCE);
        }
    }

    // Copies the legacy shared preferences into the current preferences
    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if resumed with a failed Result; nothing after this point suspends.
                ResultKt.throwOnFailure(obj);
                PreferenceStore preferenceStore = this.preferences;
                Preferences dataResult = this.scope;
                // Copies the current map first, so this step adds to what is stored rather than
                // replacing it. A key that is already present is overwritten with the
                // SharedPreferences value or its default.
                MutablePreferences mutablePreferences = new MutablePreferences(MapsKt.toMutableMap(dataResult.asMap()), false);
                // checkKey runs on each key just before that key is read from sharedPreferences.
                preferenceStore.checkKey("user_id");
                SharedPreferences sharedPreferences = preferenceStore.sharedPreferences;
                String userId = sharedPreferences.getString("user_id", null);
                // A missing user id is stored as an empty string rather than null. For example,
                // with no user_id entry, getString returns null and the key is set to "". The
                // nickname below follows the same rule.
                mutablePreferences.set(UserPreferenceKeys.userId, userId == null ? "" : userId);
                preferenceStore.checkKey("nickname");
                String nickname = sharedPreferences.getString("nickname", null);
                mutablePreferences.set(UserPreferenceKeys.nickname, nickname != null ? nickname : "");
                preferenceStore.checkKey("language");
                // An absent integer entry becomes 0, here and for user_sex and search_sex.
                int language = sharedPreferences.getInt("language", 0);
                mutablePreferences.set(UserPreferenceKeys.language, new Integer(language));
                preferenceStore.checkKey("user_sex");
                int userSex = sharedPreferences.getInt("user_sex", 0);
                mutablePreferences.set(UserPreferenceKeys.userSex, new Integer(userSex));
                preferenceStore.checkKey("search_sex");
                int searchSex = sharedPreferences.getInt("search_sex", 0);
                mutablePreferences.set(UserPreferenceKeys.searchSex, new Integer(searchSex));
                preferenceStore.checkKey("user_auth");
                mutablePreferences.set(UserPreferenceKeys.userAuth, sharedPreferences.getBoolean("user_auth", false));
                preferenceStore.checkKey("anonymous_mode");
                mutablePreferences.set(UserPreferenceKeys.anonymousMode, sharedPreferences.getBoolean("anonymous_mode", false));
                preferenceStore.checkKey("auth_provider");
                // Read from auth_provider but written under authMode, whose key name is auth_mode.
                // When the entry is absent the stored value is -1, not 0.
                int authProvider = sharedPreferences.getInt("auth_provider", -1);
                mutablePreferences.set(UserPreferenceKeys.authMode, new Integer(authProvider));
                preferenceStore.checkKey("terms_use");
                mutablePreferences.set(UserPreferenceKeys.termsUse, sharedPreferences.getBoolean("terms_use", false));
                preferenceStore.checkKey("first_start");
                // Unlike the other account flags, first_start becomes true when the legacy entry
                // is absent.
                mutablePreferences.set(UserPreferenceKeys.firstStart, sharedPreferences.getBoolean("first_start", true));
                preferenceStore.checkKey("cancel_confirm_email");
                mutablePreferences.set(UserPreferenceKeys.cancelConfirmEmail, sharedPreferences.getBoolean("cancel_confirm_email", false));
                // toPreferences turns the edited copy into the Preferences that invoke returns.
                return mutablePreferences.toPreferences();
            }
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                PreferenceStore preferenceStore = this.preferences;
                Preferences dataResult = this.scope;
                MutablePreferences mutablePreferences = new MutablePreferences(MapsKt.toMutableMap(dataResult.asMap()), false);
                preferenceStore.checkKey("adaptive_system_theme");
                SharedPreferences sharedPreferences = preferenceStore.sharedPreferences;
                // When absent, adaptive_system_theme becomes true and night_theme becomes false.
                mutablePreferences.set(NotificationPreferenceKeys.adaptiveSystemTheme, sharedPreferences.getBoolean("adaptive_system_theme", true));
                preferenceStore.checkKey("night_theme");
                mutablePreferences.set(NotificationPreferenceKeys.nightTheme, sharedPreferences.getBoolean("night_theme", false));
                preferenceStore.checkKey("message_text_size");
                // Absent sizes fall back to 16 for message_text_size, 10 for message_corners and 0
                // for blur_background.
                int messageTextSize = sharedPreferences.getInt("message_text_size", 16);
                mutablePreferences.set(NotificationPreferenceKeys.messageTextSize, new Integer(messageTextSize));
                preferenceStore.checkKey("message_corners");
                int messageCorners = sharedPreferences.getInt("message_corners", 10);
                mutablePreferences.set(NotificationPreferenceKeys.messageCorners, new Integer(messageCorners));
                preferenceStore.checkKey("blur_background");
                int blurBackground = sharedPreferences.getInt("blur_background", 0);
                mutablePreferences.set(NotificationPreferenceKeys.blurBackground, new Integer(blurBackground));
                preferenceStore.checkKey("notifications_message");
                // From here on, each notification, sound, vibration and LED flag becomes true when
                // its legacy entry is absent.
                mutablePreferences.set(NotificationPreferenceKeys.notificationsMessage, sharedPreferences.getBoolean("notifications_message", true));
                preferenceStore.checkKey("sound_new_message");
                mutablePreferences.set(NotificationPreferenceKeys.soundNewMessage, sharedPreferences.getBoolean("sound_new_message", true));
                preferenceStore.checkKey("vibration_new_message");
                mutablePreferences.set(NotificationPreferenceKeys.vibrationNewMessage, sharedPreferences.getBoolean("vibration_new_message", true));
                preferenceStore.checkKey("led_new_message");
                mutablePreferences.set(NotificationPreferenceKeys.ledNewMessage, sharedPreferences.getBoolean("led_new_message", true));
                preferenceStore.checkKey("notification_new_interlocutor");
                mutablePreferences.set(NotificationPreferenceKeys.notificationNewInterlocutor, sharedPreferences.getBoolean("notification_new_interlocutor", true));
                preferenceStore.checkKey("sound_new_interlocutor");
                mutablePreferences.set(NotificationPreferenceKeys.soundNewInterlocutor, sharedPreferences.getBoolean("sound_new_interlocutor", true));
                preferenceStore.checkKey("vibration_new_interlocutor");
                mutablePreferences.set(NotificationPreferenceKeys.vibrationNewInterlocutor, sharedPreferences.getBoolean("vibration_new_interlocutor", true));
                preferenceStore.checkKey("led_new_interlocutor");
                mutablePreferences.set(NotificationPreferenceKeys.ledNewInterlocutor, sharedPreferences.getBoolean("led_new_interlocutor", true));
                return mutablePreferences.toPreferences();
            }
        }
    }
}
