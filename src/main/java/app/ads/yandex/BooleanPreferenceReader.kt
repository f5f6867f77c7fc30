package app.ads.yandex

import app.config.ConfigDataStore
import app.preferences.PreferenceKey
import kotlinx.coroutines.flow.first

suspend fun BooleanPreferenceReader(
    dataStore: ConfigDataStore,
    key: PreferenceKey<*>
): Any? {
    val preferences = dataStore.data.first()
    // A missing snapshot or missing key reads as true.
    return preferences?.get(key) ?: true
}
