/*
 * Reads the first DataStore snapshot and returns the Long under key, falling back to 0L when the
 * snapshot or the key is missing.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

class ReadLongSetting(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<Long>
) {
    suspend fun bigint(): Any {
        val config = dataStore.data.firstOrNull()
        val value = config?.get(key) ?: 0L
        return value
    }
}
