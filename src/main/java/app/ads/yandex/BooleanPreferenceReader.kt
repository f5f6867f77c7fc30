/*
 * Reads one key from the current preferences snapshot and falls back to true.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey
import kotlinx.coroutines.flow.first

suspend fun BooleanPreferenceReader(
    dataStore: DataStore<Preferences>,
    key: PreferenceKey<*>
): Any? {
    val preferences = dataStore.data.first()
    // A missing key yields true rather than null, whatever type the key has.
    return preferences?.get(key) ?: true
}
