package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit

/**
 * Runs a single DataStore edit with RemovePreferencesLambda over the given keys. The cast fits it
 * to the transform type that edit expects, and the function returns only after the edit completes.
 */
suspend fun updateEntries(dataStore: DataStore<Preferences>, entries: Array<PreferenceKey<*>>) {
    val transform = RemovePreferencesLambda(entries, null)
    dataStore.edit(transform as suspend (MutablePreferences) -> Unit)
}
