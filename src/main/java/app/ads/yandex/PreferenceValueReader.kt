package app.ads.yandex

import app.config.ConfigDataStore
import app.preferences.PreferenceKey
import kotlinx.coroutines.flow.first

suspend fun PreferenceValueReader(
    dataStore: ConfigDataStore,
    key: PreferenceKey<*>
): Any? {
    val result = dataStore.data.first()
    // Returns true when the snapshot or the key is missing.
    val value = result?.get(key) ?: return true
    return value
}
