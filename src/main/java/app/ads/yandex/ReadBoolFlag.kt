/*
 * Returns the boolean under key from the first Preferences snapshot, or true when none arrives or
 * the key is unset.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

class ReadBoolFlag(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<Boolean>
) {
    suspend fun doFirst(): Any {
        val p = dataStore.data.firstOrNull()
        return p?.get(key) ?: true
    }
}
