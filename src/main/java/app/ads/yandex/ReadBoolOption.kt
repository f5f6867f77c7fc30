/*
 * Reads the first DataStore snapshot and yields its boolean at key, defaulting to true if the
 * snapshot or the key is missing.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

class ReadBoolOption(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<Boolean>
) {
    suspend fun doFirst(): Any {
        val result = dataStore.data.firstOrNull()
        val value = result?.get(key) ?: true
        return value
    }
}
