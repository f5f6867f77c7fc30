/*
 * Waits for the store's current snapshot, then yields the flag stored under key, or false when
 * unset.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first

suspend fun settingFlagLookup(dataStore: DataStore<Preferences>, key: Preferences.Key<Boolean>): Boolean {
    return dataStore.data.first()?.get(key) ?: false
}
