package app.ads.yandex

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

/** Forwards each settings snapshot as one key's value, or the fallback while unset: kind 0 reads a string key, 1 a string set. */
class FilterCollector(
    private val upstream: FlowCollector<Any?>,
    private val key: String,
    private val fallback: Any?,
    private val kind: Int
) : FlowCollector<Preferences> {
    override suspend fun emit(settings: Preferences) {
        upstream.emit((if (kind == 0) settings[stringPreferencesKey(key)] else settings[stringSetPreferencesKey(key)]) ?: fallback)
    }
}
