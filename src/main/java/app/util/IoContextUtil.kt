package app.util

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.viewbinding.ViewBindings
import androidx.core.view.WindowCompat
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

    /** The fragment's window: status bar colour, with dark icons when light is true. */
    @JvmStatic fun setStatusBarColor(fragment: Fragment, color: Int, light: Boolean) =
        Application.setStatusBarColor(fragment.requireActivity(), color, light)
    /** The status bar's colour alone, icons unchanged. */
    @JvmStatic fun setStatusBarColor(fragment: Fragment, color: Int) {
        fragment.requireActivity().window.statusBarColor = color
    }
    /** Dark status bar icons when light is true. */
    @JvmStatic fun setLightStatusBar(fragment: Fragment, light: Boolean) = fragment.requireActivity().window.let {
        WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars = light
    }
    @JvmStatic fun setLightNavigationBar(fragment: Fragment, light: Boolean) =
        Application.setLightNavigationBar(fragment.requireActivity(), light)
    /** True when the navigation bar shows dark icons on a light background. */
    @JvmStatic fun hasLightIcons(fragment: Fragment): Boolean = fragment.requireActivity().window.let {
        WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightNavigationBars
    }
    /** True when the status bar shows dark icons on a light background. */
    @JvmStatic fun isFragmentLightStatusBar(fragment: Fragment): Boolean = fragment.requireActivity().window.let {
        WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars
    }
    /** With enabled true the fragment's window draws behind the system bars. */
    @JvmStatic fun setEdgeToEdge(fragment: Fragment, enabled: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(fragment.requireActivity().window, !enabled)
    @JvmStatic fun setNavigationBarColor(fragment: Fragment, color: Int) {
        fragment.requireActivity().window.navigationBarColor = color
    }
    /** True while the fragment is added to its activity. */
    @JvmStatic fun isFragmentAttached(fragment: Fragment): Boolean = fragment.isAdded
    @JvmStatic fun applyNavigationColor(fragment: Fragment, color: Int) = setNavigationBarColor(fragment, color)
    /** True when the fragment shows in the night (dark) theme. */
    @JvmStatic fun isDarkTheme(fragment: Fragment): Boolean =
        fragment.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    /** Dark status bar icons when light is asked for and the theme is not dark. */
    @JvmStatic fun applyStatusBarFlags(fragment: Fragment, light: Boolean) = setLightStatusBar(fragment, light && !isDarkTheme(fragment))
    /** Dark navigation bar icons when light is asked for and the theme is not dark. */
    @JvmStatic fun applyNavigationBarFlags(fragment: Fragment, light: Boolean) = setLightNavigationBar(fragment, light && !isDarkTheme(fragment))
}
