/*
 * Takes the first preferences snapshot and returns key's Int, or fallback, possibly null, when
 * unset.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

suspend fun resolveIntSettingSuspend(store: DataStore<Preferences>, key: Preferences.Key<Int>, fallback: Int?) = store.data.firstOrNull()?.get(key) ?: fallback
