package app.auth

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/** Typed DataStore Preferences keys for the settings' key classes. */
object PreferenceKeyFactory {
    @JvmStatic fun stringKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)
    @JvmStatic fun intKey(name: String): Preferences.Key<Int> = intPreferencesKey(name)
    /** An int setting's key (the message bubbles' message_corners). */
    @JvmStatic fun create(name: String): Preferences.Key<Int> = intPreferencesKey(name)
    @JvmStatic fun booleanKey(name: String): Preferences.Key<Boolean> = booleanPreferencesKey(name)
}
