package app.ads.yandex

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

// Coroutine that stores a single value under the given key in the settings' DataStore
fun <T> configCoroutine(
    settings: AppSettings,
    value: T,
    key: Preferences.Key<T>
): suspend CoroutineScope.() -> Unit = {
    settings.dataStore.edit { preferences ->
        preferences[key] = value
    }
}
