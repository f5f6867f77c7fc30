/*
 * Takes the first Preferences snapshot and returns the boolean stored under key, defaulting to
 * true. readBoolSetting casts this Any result back to Boolean.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

class ReadBoolSetting(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<Boolean>
) {
    suspend fun doWork(): Any {
        val dataResult = dataStore.data.firstOrNull()
        return dataResult?.get(key) ?: true
    }
}

/** Reads a flag; an absent key gives true. */
suspend fun readBoolSetting(dataStore: DataStore<Preferences>, key: Preferences.Key<Boolean>): Boolean =
    ReadBoolSetting(dataStore, key).doWork() as Boolean
