/*
 * Adapts a Preferences collector into a Boolean one: each emitted Preferences is reduced to the
 * boolean stored under key, or defaultValue when unset, and forwarded upstream.
 */
package app.ads.yandex

import androidx.datastore.preferences.core.Preferences
import app.auth.PreferenceKeyFactory
import kotlinx.coroutines.flow.FlowCollector

class BooleanSettingMapper(
    private val upstream: FlowCollector<Boolean>,
    private val key: String,
    private val defaultValue: Boolean
) : FlowCollector<Preferences> {
    override suspend fun emit(settings: Preferences): Unit {
        val value = settings.get(PreferenceKeyFactory.booleanKey(key)) as Boolean? ?: defaultValue
        upstream.emit(value)
    }
}
