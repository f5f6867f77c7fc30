package extensions

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import app.view.ViewUtils
import com.google.firebase.analytics.FirebaseAnalytics

/** The theme colour [attr] of the fragment's activity, or the colour [fallback] when unset. */
fun getThemeColor(attr: Int, fallback: Int, fragment: Fragment): Int =
    ViewUtils.resolveFragmentThemeColor(attr, fallback, fragment)

/** Logs a screen view under [screenName]. */
fun FirebaseAnalytics.track(screenName: String) = ViewUtils.logScreenView(this, screenName)

/** Height of the system navigation bar in px (0 when the platform has none). */
@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun Fragment.getNavigationBarHeight(): Int {
    val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
