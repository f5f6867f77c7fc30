/*
 * Returns the Int stored under key in the first DataStore snapshot, or -1 when either the key or
 * the snapshot is missing.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

class ReadIntSetting(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<Int>
) {
    suspend fun doFirst(): Any {
        val dataResult = dataStore.data.firstOrNull()
        return dataResult?.get(key) ?: -1
    }
}
