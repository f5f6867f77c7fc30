/*
 * Forwards to the Int collector the value each Preferences emission holds under the int key named
 * key, substituting defaultValue when it is unset.
 */
package app.ads.yandex

import androidx.datastore.preferences.core.Preferences
import app.auth.PreferenceKeyFactory
import kotlinx.coroutines.flow.FlowCollector

class IntSettingMapper(
    private val upstream: FlowCollector<Int>,
    private val key: String,
    private val defaultValue: Int
) : FlowCollector<Preferences> {
    override suspend fun emit(settings: Preferences): Unit {
        val i = settings.get(PreferenceKeyFactory.intKey(key)) as Int? ?: defaultValue
        upstream.emit(i)
    }
}
