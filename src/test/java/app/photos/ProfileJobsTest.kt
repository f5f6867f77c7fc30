/*
 * Runs the like and super like jobs for another user's profile against BackendServer and
 * FirestoreMemoryStore. setUp creates a fresh signed-in account, makes its uid AppConfig.userId
 * and seeds two user documents. Jobs run in a callbackFlow on Dispatchers.Main, which only moves
 * forward while the Robolectric main looper is idled, so first() polls the looper until a value
 * arrives. The super like stamp is read as AppConfig.lastSyncTime and is written off the test
 * thread, so checks on it poll as well.
 */
package app.photos

import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The like and super like jobs that another user's profile sends, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private lateinit var me: String

    @Before
    fun setUp() {
        BackendServer.start()
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        // Idling here lets account creation finish before currentUser is read on the next line.
        shadowOf(Looper.getMainLooper()).idle()
        me = Firebase.auth.currentUser!!.uid
        AppConfig.userId = me
        // Written at once, so that no late background write overwrites a job's stamp.
        runBlocking { AppConfig.getDataStore().edit { it[UserPreferenceKeys.lastSuperlikeTimestamp] = 0L } }
        FirestoreMemoryStore.set("users/$me", mapOf("nickname" to "Ann"))
        FirestoreMemoryStore.set("users/bob", mapOf("nickname" to "Bob"))
    }

    /** The stamp is written in the background: waits until it meets [done]. */
    private fun syncTime(done: (Long) -> Boolean): Long {
        // After five seconds the last value read is returned anyway, so the caller's assertion
        // fails rather than the test hanging.
        val deadline = System.currentTimeMillis() + 5_000
        while (!done(AppConfig.lastSyncTime) && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return AppConfig.lastSyncTime
    }

    private fun syncTimeBecomes(value: Long): Long = syncTime { it == value }

    /** Runs one job's producer until it answers and returns the first value sent. */
    private fun first(job: suspend (kotlinx.coroutines.channels.ProducerScope<Boolean>) -> Unit): Boolean? {
        var answer: Boolean? = null
        val scope = CoroutineScope(Dispatchers.Main)
        // Taking the first value cancels the scope, so the producer stops once it has answered.
        scope.launch { callbackFlow { job(this) }.collect { answer = it; scope.cancel() } }
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // This also covers the timeout case: nothing arrived, and null is returned.
        scope.cancel()
        return answer
    }

    @Test
    fun likeOfAnotherProfileIsStoredUnderTheirLikes() {
        @Suppress("UNCHECKED_CAST")
        val sent = first { ProfileLikeSender(ProfileSession("bob")).run(it as kotlinx.coroutines.channels.ProducerScope<Any?>) }

        assertEquals(true, sent)
        // The like is stored under the liked user's likes collection and keyed by the sender's
        // uid.
        assertNotNull(FirestoreMemoryStore.get("users/bob/likes/$me"))
    }

    @Test
    fun superLikeStampsTheDayAndAFailedOneGivesItBack() {
        val before = System.currentTimeMillis()
        assertEquals(true, first { SendSuperlikeJob(ProfileSession("bob")).run(it) })
        assertEquals(true, FirestoreMemoryStore.get("users/bob/likes/$me")!!["is_super_like"])
        assertTrue(syncTime { it >= before } >= before)

        // A profile the backend does not know refuses the super like: the stamp goes back.
        AppConfig.lastSyncTime = 5L
        syncTimeBecomes(5L)
        assertEquals(false, first { SendSuperlikeJob(ProfileSession("nobody")).run(it) })
        // The stamp is back at 5 after the refused send, so the value the job wrote was undone.
        assertEquals(5L, syncTimeBecomes(5L))
    }

    @Test
    fun ownProfileSendsNoLike() {
        // The flow is collected directly instead of through first(), which would wait its full ten
        // seconds for a value that never comes.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { callbackFlow<Boolean> { SendSuperlikeJob(ProfileSession(me)).run(this) }.collect {} }
        shadowOf(Looper.getMainLooper()).idle()
        // The pause and the second idle give background work started by the job time to post back
        // to the main looper.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        assertNull(FirestoreMemoryStore.get("users/$me/likes/$me"))
        // The stamp is still 0, so no super like was counted for the user's own profile.
        assertEquals(0L, AppConfig.lastSyncTime)
    }
}
