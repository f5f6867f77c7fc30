/*
 * Waits for the settings DataStore's first snapshot and discards it.
 */
package app.ads.yandex

import kotlinx.coroutines.flow.first

object ConnectionStateRunner {
    suspend fun run() {
        AppConfig.dataStore.data.first()
    }
}
