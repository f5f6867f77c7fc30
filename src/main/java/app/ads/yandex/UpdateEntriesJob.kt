package app.ads.yandex

import datastore.ConfigDataStore
import preferences.PreferenceKey
import storage.IoContextUtil

/**
 * Applies the transform built from the given keys in a single edit of the store.
 */
suspend fun updateEntries(dataStore: ConfigDataStore, entries: Array<PreferenceKey<*>>) {
    val transform = RemovePreferencesLambda(entries, null)
    IoContextUtil.edit(dataStore, transform)
}
