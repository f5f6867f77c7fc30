/*
 * Takes one snapshot of the DataStore and returns the key's value; a key with no value returns
 * true.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey
import kotlinx.coroutines.flow.first

suspend fun PreferenceLoader(
    dataStore: DataStore<Preferences>,
    key: PreferenceKey<*>
): Any? {
    // first() stops after one emission, so later changes are not seen.
    val result = dataStore.data.first()
    val value = result?.get(key) ?: return true
    return value
}
