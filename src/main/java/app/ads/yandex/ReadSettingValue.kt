/*
 * Builds a SettingFlow over the holder's DataStore data with key and default, then suspends until
 * its first emitted value.
 */
package app.ads.yandex

import kotlinx.coroutines.flow.first

class ReadSettingValue(
    private val holder: AppSettings,
    private val key: String,
    private val defaultValue: Boolean
) {
    suspend fun doWork(): Any {
        val flow = SettingFlow(
            holder.dataStore.data,
            key,
            defaultValue
        )
        return flow.first()
    }
}
