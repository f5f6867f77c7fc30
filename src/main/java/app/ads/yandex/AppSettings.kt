/*
 * Maps the androidx PreferenceDataStore interface onto a DataStore<Preferences>, and each typed
 * put or get turns the plain string key into a typed key. Writes go through updateSetting, which
 * launches an edit on its own IO scope and returns at once. Reads block the caller with
 * runBlocking until the first snapshot arrives. A get made right after a put can therefore still
 * see the old value if the launched edit has not run yet. The companion builds the delegate for
 * the "app_settings" store with its migrations.
 */
package app.ads.yandex

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.preference.PreferenceDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.profile.SwitchLambda
import app.profile.migrations
import kotlinx.coroutines.runBlocking

/**
 * The settings screens' preference store: the preference pages read and write their values through
 * it, kept in a DataStore.
 */
class AppSettings(val dataStore: DataStore<Preferences>) : PreferenceDataStore(),
    CoroutineScope {
    /**
     * This is a getter rather than a stored value, so it reads scope only when called, after
     * construction has already set it.
     */
    override val coroutineContext get() = scope.coroutineContext
    /**
     * SupervisorJob keeps one failed edit from cancelling the scope and every later write.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun updateSetting(key: PreferenceKey<*>, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        launch { dataStore.edit { it[key as PreferenceKey<Any?>] = value } }
    }

    /**
     * Blocks the calling thread until DataStore gives its current snapshot. A missing key yields
     * null, which each getter replaces with its default.
     */
    private fun <T> read(key: PreferenceKey<T>): T? = runBlocking { dataStore.data.first()[key] }

    override fun putString(key: String, value: String?) = updateSetting(stringPreferencesKey(key), value)
    override fun putStringSet(key: String, values: Set<String>?) = updateSetting(stringSetPreferencesKey(key), values)
    override fun putInt(key: String, value: Int) = updateSetting(intPreferencesKey(key), value)
    override fun putLong(key: String, value: Long) = updateSetting(longPreferencesKey(key), value)
    override fun putFloat(key: String, value: Float) = updateSetting(floatPreferencesKey(key), value)
    override fun putBoolean(key: String, value: Boolean) = updateSetting(booleanPreferencesKey(key), value)

    override fun getString(key: String, defValue: String?): String? = read(stringPreferencesKey(key)) ?: defValue
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? = read(stringSetPreferencesKey(key)) ?: defValues
    override fun getInt(key: String, defValue: Int): Int = read(intPreferencesKey(key)) ?: defValue
    override fun getLong(key: String, defValue: Long): Long = read(longPreferencesKey(key)) ?: defValue
    override fun getFloat(key: String, defValue: Float): Float = read(floatPreferencesKey(key)) ?: defValue
    override fun getBoolean(key: String, defValue: Boolean): Boolean = read(booleanPreferencesKey(key)) ?: defValue

    companion object {
        // Preferences store "app_settings".
        val settingsDataStore = preferencesDataStore("app_settings", produceMigrations = SwitchLambda(28).migrations())

        /**
         * JvmStatic lets Java callers reach this as AppSettings.getSettingsStore(context).
         */
        @JvmStatic
        fun getSettingsStore(context: Context): DataStore<Preferences> = context.settingsDataStoreInstance
    }
}
