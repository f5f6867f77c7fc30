/*
 * Returns the first value PreferenceValueFlow emits from the settings store for moduleId.
 */
package app.ads.yandex

import kotlinx.coroutines.flow.first

suspend fun collectStringSetSuspend(appSettings: AppSettings, moduleId: String, fallback: Set<String>) = PreferenceValueFlow(appSettings.dataStore.data, moduleId, fallback, 1).first()
