/*
 * Tears down the online presence and then closes the activity that hosts MainFragment. When the
 * ConnectionListener is active, it is detached, the user's search document is deleted and its
 * flags are cleared. Otherwise OnlineService is stopped instead.
 */
package app.main.support

import android.content.Intent
import app.ads.yandex.AppConfig
import app.ads.yandex.ConnectionListener
import app.util.IoContextUtil
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.ixvevel.android.OnlineService
import com.ixvevel.android.ui.screens.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun shutdownRoutine(fragment: MainFragment) {
        if (ConnectionListener.instance.active)
        { val listener = ConnectionListener.instance
            ConnectionListener.connectionRef.removeEventListener(listener)
            // The delete is started but not awaited, so finish may run before it completes.
            Firebase.firestore.collection("search")
                .document(AppConfig.getUserId()).delete()
            listener.active = false
            listener.dialogShown = false
        } else {
            IoContextUtil.getContext().stopService(
                Intent(
                    IoContextUtil.getContext(),
                    OnlineService::class.java
                )
            )
        }
        delay(50)
        withContext(Dispatchers.Main.immediate) {
            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            fragment.requireActivity().finish()
        }
    }
