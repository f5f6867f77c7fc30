package app.sharedprefs

import android.content.SharedPreferences

/**
 * The old shared preferences as a migration reads them (LoadPreferencesLambda): only the keys being
 * migrated may be read; keys null means every key.
 */
class PreferenceStore(@JvmField val sharedPreferences: SharedPreferences, private val keys: Set<String>?) {
    fun checkKey(key: String) {
        check(keys == null || key in keys) { "Can't access key outside migration: $key" }
    }
}
