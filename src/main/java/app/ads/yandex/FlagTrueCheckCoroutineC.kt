/*
 * Suspends for the first stored preferences and yields the Boolean at key, falling back to true.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

suspend fun flagTrueCheckCoroutineC(store: DataStore<Preferences>, key: Preferences.Key<Boolean>): Boolean =
    store.data.firstOrNull()?.get(key) ?: true
