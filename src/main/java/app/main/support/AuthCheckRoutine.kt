/*
 * Decides what the main screen does after launch from the Firebase sign-in state. With no current
 * user, the fragment is told the user signed out. Otherwise the user is reloaded from the server
 * and the session is notified. A search then starts through startSearch2 when both location
 * permissions are held, or startSearch when not, and a dialog coroutine may follow on the main
 * thread. Any exception ends the routine and is recorded to Crashlytics.
 */
package app.main.support

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.ads.yandex.AppConfig
import app.core.UserSession
import app.util.IoContextUtil
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.ui.screens.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

suspend fun authCheckRoutine(fragment: MainFragment) {
        try {
            if (Firebase.auth.currentUser == null) {
                fragment.onUserSignedOut()
            } else {
                (Firebase.auth.currentUser?.reload())?.let { it.await() }
                // This runs only after the reload has completed. A failed reload throws from
                // await, which skips this call and the search start and goes to the catch.
                UserSession.onUserReloaded()
                if (ContextCompat.checkSelfPermission(
                        IoContextUtil.getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        IoContextUtil.getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.startSearch2()
                } else {
                    fragment.startSearch()
                }
                // The post-check runs on Main only when user_auth is set and the user is neither
                // verified nor has notifications enabled.
                if (AppConfig.isUserAuth()
                    && !AppConfig.isVerifiedUser
                    && !AppConfig.isNotificationsEnabled()
                ) {
                    withContext(Dispatchers.Main, ShowErrorDialogCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        } catch  (e: Exception) {
            // Reload throws this when the account was deleted or disabled on the server, so the
            // fragment treats the user as signed out.
            if (e is FirebaseAuthInvalidUserException) {
                fragment.onUserSignedOut()
            }
            Firebase.crashlytics.recordException(e)
        }
    }
