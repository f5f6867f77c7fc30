/*
 * Checks that the datastore migration built by SwitchLambda(23) copies the user keys from the
 * default shared preferences into datastore preferences.
 */
package app.profile

import androidx.datastore.preferences.core.emptyPreferences
import androidx.preference.PreferenceManager
import app.ads.yandex.UserPreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The user keys move from the old shared preferences into the datastore (SwitchLambda kind 23). */
@RunWith(RobolectricTestRunner::class)
class PreferencesMigrationTest {
    @Test
    fun userKeysMoveIntoTheDatastore() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the values are in place before the migration reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("nickname", "Ann").putBoolean("first_start", false).commit()
        // The config store's produceMigrations.
        val migration = SwitchLambda(23).migrations()(context).single()

        // Migrating onto empty preferences means any key found afterwards came from the migration
        // itself.
        val migrated = migration.migrate(emptyPreferences())

        assertEquals("Ann", migrated[UserPreferenceKeys.nickname])
        assertEquals(false, migrated[UserPreferenceKeys.firstStart])
        // A key that is absent from the shared preferences still comes out as an empty string, not
        // as missing.
        assertEquals("", migrated[UserPreferenceKeys.userId])
    }
}
