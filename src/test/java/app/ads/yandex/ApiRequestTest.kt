/*
 * Drives ApiRequest end to end against BackendServer, with auth and Firestore held in memory, and
 * checks which callback fires and what ends up in the users collection. Each test starts from a
 * reset server, auth and store, then sends one request through the send helper. That helper pumps
 * the main looper until a callback records an outcome. The test then inspects the ResponseResult
 * and the stored documents.
 */
package app.ads.yandex

import android.os.Looper
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiRequestTest {
    @Before
    fun setUp() {
        BackendServer.start()
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
    }

    /** Sends [action] with [json] the way the app does and returns what reached the callbacks. */
    private fun send(action: String, json: JSONObject): Pair<String, Any?> {
        // Stays null until either callback runs, and whichever fires first sets the kind and the
        // payload.
        var outcome: Pair<String, Any?>? = null
        ApiRequest(ApiRequest {
            this.action = action
            body = Application.encode(json.toString())
            onSuccess = { outcome = "success" to it }
            onError = { outcome = "error" to it }
        }).send()
        // Callbacks are delivered on the main looper, so the loop idles it every 10 ms for at most
        // 10 s. If neither callback arrives in time, outcome is still null and the !! on return
        // throws, which fails the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return outcome!!
    }

    @Test
    fun createAccountAfterSignUpMakesTheUsersDocument() {
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        // Idling settles the sign-up task, so currentUser and its synchronously read token below
        // are available.
        shadowOf(Looper.getMainLooper()).idle()
        val user = Firebase.auth.currentUser!!
        val token = user.getIdToken(false).result!!.token!!

        // The request carries the user's email as provider and a real ID token, and the server is
        // expected to accept it and create the user's document.
        val (kind, result) = send("createAccount", JSONObject().put("provider", user.email).put("token", token))

        assertEquals("success", kind)
        assertTrue((result as ResponseResult).success)
        val document = FirestoreMemoryStore.get("users/${user.uid}")
        assertNotNull(document)
        assertEquals("ann@example.com", document!!["provider"])
    }

    @Test
    fun requestWithUnknownTokenReachesTheErrorCallback() {
        // The token is not one the server issued, so the request must end in the error callback.
        val (kind, result) = send("createAccount", JSONObject().put("token", "not-a-token"))

        assertEquals("error", kind)
        assertFalse((result as ResponseResult).success)
        assertEquals("invalid token", result.json.getString("error"))
        // A rejected token must leave no document at all under users/.
        assertNull(FirestoreMemoryStore.documents { it.startsWith("users/") }.firstOrNull())
    }
}
