package app.ads.yandex

import app.config.ConfigDataStore
import app.preferences.PreferenceKey
import kotlinx.coroutines.flow.first

suspend fun PreferenceSnapshotReader(
    dataStore: ConfigDataStore,
    key: PreferenceKey<*>
): Any? {
    val preferences = dataStore.data.first()
    // A missing snapshot or key yields true.
    return preferences?.get(key) ?: true
}
