package app.util

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBindings
import androidx.fragment.app.Fragment
import com.ixvevel.android.Application

/** The Application's context under the names its callers use (see Application.appContext). */
object IoContextUtil {
    @JvmStatic fun context(): Context = Application.appContext
    @JvmStatic fun appContext(): Context = Application.appContext
    @JvmStatic fun getContext(): Context = Application.appContext
    @JvmStatic fun getAppContext(): Context = Application.appContext
    @JvmStatic fun hideKeyboard(fragment: Fragment) = Application.hideKeyboard(fragment)
    /** A view binding's look-up of a required child (androidx ViewBindings.findChildViewById). */
    @JvmStatic fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
