/*
 * Returns the value stored for a key in the first emitted preferences snapshot, or true when
 * nothing is stored there.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey
import kotlinx.coroutines.flow.first

suspend fun PreferenceFetcher(
    dataStore: DataStore<Preferences>,
    key: PreferenceKey<*>
): Any? {
    val result = dataStore.data.first()
    val value = result?.get(key) ?: return true
    return value
}
