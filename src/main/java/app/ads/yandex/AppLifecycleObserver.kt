package app.ads.yandex

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixvevel.android.ui.screens.dialog.Dialog
import androidx.work.WorkManager
import app.util.IoContextUtil as ContextProvider
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.Application

class AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        Application.isForeground = true
        // pendingDialog is cleared only after the chat opens. A failure keeps it queued and goes
        // to Crashlytics.
        Application.pendingDialog?.let {
            try {
                ConnectionListener.open(it as Dialog)
                Application.pendingDialog = null
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        Application.isForeground = false

        // Work tagged online_manager is cancelled every time the app stops.
        WorkManager.getInstance(ContextProvider.getAppContext())
            .cancelAllWorkByTag("online_manager")
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
