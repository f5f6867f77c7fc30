package app.util

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixvevel.android.Application

/** The Application's context under the names its callers use (see Application.appContext). */
object IoContextUtil {
    @JvmStatic fun context(): Context = Application.appContext
    @JvmStatic fun appContext(): Context = Application.appContext
    @JvmStatic fun getContext(): Context = Application.appContext
    @JvmStatic fun getAppContext(): Context = Application.appContext
    @JvmStatic fun hideKeyboard(fragment: Fragment) = Application.hideKeyboard(fragment)
}
