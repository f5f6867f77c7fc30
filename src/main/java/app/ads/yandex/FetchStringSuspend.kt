/*
 * Returns the first value PreferenceValueFlow emits from the settings store for moduleId.
 */
package app.ads.yandex

import kotlinx.coroutines.flow.first

suspend fun fetchStringSuspend(appSettings: AppSettings, moduleId: String, fallback: String) = PreferenceValueFlow(appSettings.dataStore.data, moduleId, fallback, 0).first()
