package app.ads.yandex

import app.config.ConfigDataStore
import app.preferences.PreferenceKey
import kotlinx.coroutines.flow.first

suspend fun PreferenceFetcher(
    dataStore: ConfigDataStore,
    key: PreferenceKey<*>
): Any? {
    val result = dataStore.data.first()
    // Falls back to true when the snapshot or the key is absent.
    val value = result?.get(key) ?: return true
    return value
}
