/*
 * Checks the preference helpers against a fresh DataStore, and checks that IoContextUtil returns
 * the application context. A value written by key name through PreferenceSaver must be readable
 * through the typed UserPreferenceKeys. updateEntries must remove only the keys it is given.
 */
package app.ads.yandex

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.util.IoContextUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    /**
     * Each call builds a separate store on a new temp file name. The file is deleted at once so
     * DataStore creates it itself, and SupervisorJob keeps one failed child from cancelling the
     * scope.
     */
    private fun store() = PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
        File.createTempFile("config", ".preferences_pb").also { it.delete() }
    }

    @Test
    fun valueSavedByNameIsReadThroughTypedKeyAndRemovedOnLogout() = runBlocking {
        val store = store()
        PreferenceSaver("anna", "nickname", store)
        PreferenceSaver(1, "search_sex", store)
        assertEquals("anna", store.data.first()[UserPreferenceKeys.nickname])
        // flagMinusOneCheckCoroutine must return the stored 1 for searchSex.
        assertEquals(1, flagMinusOneCheckCoroutine(store, UserPreferenceKeys.searchSex))
        updateEntries(store, arrayOf(UserPreferenceKeys.nickname))
        assertNull(store.data.first()[UserPreferenceKeys.nickname])
        // searchSex survives because only nickname was passed to updateEntries.
        assertEquals(1, store.data.first()[UserPreferenceKeys.searchSex])
    }

    @Test
    fun applicationContextIsTheApplication() {
        assertSame(RuntimeEnvironment.getApplication(), IoContextUtil.context())
    }
}
