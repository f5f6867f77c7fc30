/*
 * Exposes the DataStore delegated from AppSettings.settingsDataStore as a Context extension
 * property, and offers a plain function that returns it.
 */
package app.ads.yandex

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

val Context.settingsDataStoreInstance: DataStore<Preferences> by AppSettings.settingsDataStore

fun getSettingsStore(context: Context): DataStore<Preferences> = context.settingsDataStoreInstance
