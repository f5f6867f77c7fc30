/*
 * Lifecycle callbacks that clear Application.pendingDialog once any DialogFragment starts. They
 * also record in Application.currentFragment each fragment resumed directly inside the
 * NavHostFragment with the fixed id.
 */
package app.ads.yandex

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.ixvevel.android.Application
import com.ixvevel.android.ui.screens.dialog.DialogFragment

/** Keeps the application's record of the current main-screen fragment and pending dialog. */
class FragmentTracker : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        if (f is DialogFragment) Application.pendingDialog = null
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        val p = f.parentFragment
        if (p is NavHostFragment && p.id == 2131362434) Application.currentFragment = f
    }
}
