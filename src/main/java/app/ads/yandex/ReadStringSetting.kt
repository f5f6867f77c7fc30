/*
 * Returns the String under key from the first DataStore snapshot, or the given defaultValue when
 * no snapshot arrives or the key is unset.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

class ReadStringSetting(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: String
) {
    suspend fun first(): Any {
        val p = dataStore.data.firstOrNull()
        return p?.get(key) ?: defaultValue
    }
}
