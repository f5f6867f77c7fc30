/*
 * Reads the first preferences snapshot and returns the Int stored under key, else -1.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

suspend fun flagMinusOneCheckCoroutine(store: DataStore<Preferences>, key: Preferences.Key<Int>): Int =
    store.data.firstOrNull()?.get(key) ?: -1
