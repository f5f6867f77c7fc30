package systembars

import android.content.Context
import android.content.res.Configuration
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/** True when the fragment shows in night mode. */
val Fragment.isDarkMode: Boolean
    get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** Gives both system bars [color]; with [drawBehind] the content is laid out behind them. */
fun Context.setupEdgeToEdge(fragment: Fragment, color: Int, drawBehind: Boolean) {
    val window = fragment.requireActivity().window
    window.statusBarColor = color
    window.navigationBarColor = color
    WindowCompat.setDecorFitsSystemWindows(window, !drawBehind)
}

/** Gives the status bar [color] with dark icons, for a light background. */
fun Fragment.setLightStatusBars(color: Int) {
    val window = requireActivity().window
    window.statusBarColor = color
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
}

/** Edge-to-edge is enforced from API 35: the window draws behind the system bars. */
fun Fragment.isEdgeToEdgeEnabled(): Boolean = android.os.Build.VERSION.SDK_INT >= 35

fun Fragment.setStatusBarColor(color: Int, light: Boolean) = app.util.IoContextUtil.setStatusBarColor(this, color, light)

fun Fragment.setLightNavigationBar(light: Boolean) = app.util.IoContextUtil.setLightNavigationBar(this, light)

fun Fragment.setNavigationBarColor(color: Int) = app.util.IoContextUtil.setNavigationBarColor(this, color)

/** The status bar's colour alone, icons unchanged. */
fun Fragment.setStatusBarBackground(color: Int) {
    requireActivity().window.statusBarColor = color
}
