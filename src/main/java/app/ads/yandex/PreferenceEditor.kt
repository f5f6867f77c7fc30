/*
 * Writes one value under a key in a single DataStore edit and delegates the actual change to
 * PutPreferenceLambda.
 */
package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey

suspend fun PreferenceEditor(
    dataStore: DataStore<Preferences>,
    key: PreferenceKey<*>,
    value: Any?
) {
    // edit returns only after the changed preferences have been persisted.
    dataStore.edit(PutPreferenceLambda(key, value, null) as suspend (MutablePreferences) -> Unit)
}
