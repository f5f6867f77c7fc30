/*
 * Returns the Int under key from the first DataStore snapshot, or -1 when it is unset.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

suspend fun flagMinusOneCheckCoroutineA(store: DataStore<Preferences>, key: Preferences.Key<Int>): Int =
    store.data.firstOrNull()?.get(key) ?: -1
