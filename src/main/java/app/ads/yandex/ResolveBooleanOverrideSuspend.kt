/*
 * Takes the first preferences snapshot and returns key's Boolean, or fallback, possibly null, when
 * unset.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

suspend fun resolveBooleanOverrideSuspend(store: DataStore<Preferences>, key: Preferences.Key<Boolean>, fallback: Boolean?) = store.data.firstOrNull()?.get(key) ?: fallback
