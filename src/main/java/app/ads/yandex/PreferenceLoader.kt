package app.ads.yandex

import app.config.ConfigDataStore
import app.preferences.PreferenceKey
import kotlinx.coroutines.flow.first

suspend fun PreferenceLoader(
    dataStore: ConfigDataStore,
    key: PreferenceKey<*>
): Any? {
    val result = dataStore.data.first()
    // Missing snapshot or key returns true instead of null.
    val value = result?.get(key) ?: return true
    return value
}
