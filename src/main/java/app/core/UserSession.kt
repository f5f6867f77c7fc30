package app.core

import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import kotlinx.coroutines.tasks.await

/** The signed-in user's session on the device. */
object UserSession {
    /**
     * After the user's account was reloaded: a fresh ID token, so that the requests that follow
     * (AppConfig.getIdToken) carry a current one.
     */
    suspend fun onUserReloaded() {
        Firebase.auth.currentUser?.getIdToken(true)?.await()
    }
}
