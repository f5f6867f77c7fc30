package systembars

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/** Lays the window out behind the system bars; [lightNavigationBar] gives the navigation bar dark icons. */
fun Fragment.enableFullScreenMode(lightNavigationBar: Boolean) {
    val window = requireActivity().window
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = lightNavigationBar
}
