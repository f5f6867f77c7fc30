/*
 * Stores a value under a string name. It picks the typed preference key from the value's runtime
 * type, then applies the value in one DataStore edit through SetPreferenceLambda.
 */
package app.ads.yandex

import app.auth.PreferenceKeyFactory
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey

suspend fun PreferenceSaver(
    value: Any,
    key: String,
    dataStore: DataStore<Preferences>
) {
    // Only String, Int, Boolean, Float and Long are accepted; a Double such as 3.0, or a list,
    // throws UnsupportedOperationException before anything is written.
    val preferenceKey: PreferenceKey<*> = when (value) {
        is String -> PreferenceKeyFactory.stringKey(key)
        is Int -> PreferenceKeyFactory.intKey(key)
        is Boolean -> PreferenceKeyFactory.booleanKey(key)
        is Float -> floatPreferencesKey(key)
        is Long -> longPreferencesKey(key)
        else -> throw UnsupportedOperationException("This method not working with type")
    }
    dataStore.edit(SetPreferenceLambda(preferenceKey, value, null) as suspend (MutablePreferences) -> Unit)
}
