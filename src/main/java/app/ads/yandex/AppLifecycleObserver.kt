package app.ads.yandex

import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.work.WorkManager
import app.util.IoContextUtil as ContextProvider
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.Application
import com.ixvevel.android.R

class AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        Application.isForeground = true
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        Application.isForeground = false
        // pendingDialog is cleared only after navigation succeeds. A failure keeps it queued and
        // goes to Crashlytics.
        Application.pendingDialog?.let {
            try {
                val activity = (Application.currentFragment)
                val ft = activity.findNavController()
                ft.navigate(R.id.dialog, bundleOf("dialog" to it))
                Application.pendingDialog = null
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
            }
        }

        // Work tagged online_manager is cancelled every time the app stops, whether or not a
        // dialog was shown.
        WorkManager.getInstance(ContextProvider.getAppContext())
            .cancelAllWorkByTag("online_manager")
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
