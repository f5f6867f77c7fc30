package app.ads.yandex

import app.config.ConfigDataStore
import app.io.IoContextUtil
import app.preferences.PreferenceKey

suspend fun PreferenceEditor(
    dataStore: ConfigDataStore,
    key: PreferenceKey<*>,
    value: Any?
) {
    // The value is passed on as given, null included.
    IoContextUtil.edit(dataStore, PutPreferenceLambda(key, value))
}
