package app.ads.yandex

import app.auth.PreferenceKeyFactory
import app.config.ConfigDataStore
import app.io.IoContextUtil
import app.preferences.PreferenceKey

suspend fun PreferenceSaver(
    value: Any,
    key: String,
    dataStore: ConfigDataStore
) {
    // The runtime type of value picks the key kind. Any other type throws
    // UnsupportedOperationException before the store is edited.
    val preferenceKey: PreferenceKey<*> = when (value) {
        is String -> PreferenceKeyFactory.stringKey(key)
        is Int -> PreferenceKeyFactory.intKey(key)
        is Boolean -> PreferenceKeyFactory.booleanKey(key)
        is Float -> PreferenceKey<Float>(key)
        is Long -> PreferenceKey<Long>(key)
        else -> throw UnsupportedOperationException("This method not working with type")
    }
    IoContextUtil.edit(dataStore, SetPreferenceLambda(preferenceKey, value))
}
