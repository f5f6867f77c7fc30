package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

class ReadBooleanSetting(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<Boolean>
) {
    suspend fun doFirst(): Any {
        val p = dataStore.data.firstOrNull()
        // An unset key or an empty data flow yields true, not false.
        val o = p?.get(key) ?: true
        return o
    }
}
