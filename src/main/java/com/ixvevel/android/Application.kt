package com.ixvevel.android

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.yandex.AppLifecycleObserver
import app.ads.yandex.AppSettings
import app.ads.yandex.NotificationPreferenceKeys
import app.ads.yandex.FragmentTracker
import app.AppHelper
import core.AppCompanion
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** The app's Application class, registered in the manifest: holds the app context and app-wide state. */
class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // The process lifecycle (started by the manifest's ProcessLifecycleInitializer) tells the
        // observer when the app comes to the front or goes to the back.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        // Each activity's fragments are reported to FragmentTracker (current fragment, pending dialog).
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? FragmentActivity)?.supportFragmentManager
                    ?.registerFragmentLifecycleCallbacks(FragmentTracker(), true)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object : AppCompanion, AppHelper {
        /** The Application's context, set in onCreate (a static field for the Java callers). */
        lateinit var appContext: Context

        @JvmField
        val contextHolder: AppCompanion = this

        val helper: AppHelper get() = this

        /** True while the app's process is in the foreground (set by AppLifecycleObserver). */
        @JvmStatic
        var isForeground = false

        /** The fragment shown in the main nav host (set by FragmentTracker). */
        @JvmStatic
        lateinit var currentFragment: Fragment

        /** An incoming chat that waits to be opened. */
        @JvmStatic
        var pendingDialog: Parcelable? = null

        var _pendingDialog: Parcelable?
            get() = pendingDialog
            set(value) { pendingDialog = value }

        override val context: Context get() = appContext

        fun appContext(): Context = appContext

        override fun context(): Context = appContext

        /**
         * The theme the activities set before their views (read again on each recreate after an
         * appearance change): the system's day/night while adaptive_system_theme is on (the default)
         * from API 29, which has a system theme to follow, else night_theme's dark or light theme.
         */
        override fun getThemeResId(): Int {
            val settings = runBlocking { AppSettings.getSettingsStore(appContext).data.first() }
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && settings[NotificationPreferenceKeys.adaptiveSystemTheme] ?: true -> R.style.Theme_Ixvevel
                settings[NotificationPreferenceKeys.nightTheme] == true -> R.style.Theme_Ixvevel_Night
                else -> R.style.Theme_Ixvevel_Day
            }
        }

        override fun themeRes(): Int = getThemeResId()

        fun themeId(): Int = getThemeResId()

        override fun isNotificationsEnabled(): Boolean =
            NotificationManagerCompat.from(appContext).areNotificationsEnabled()

        fun isFcmEnabled(): Boolean = isNotificationsEnabled()

        fun hideKeyboard(fragment: Fragment) {
            val view = fragment.view ?: return
            (appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }

        /** JSON request body for the app's server requests. */
        fun encode(json: String): RequestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())

        override fun setStatusBarColor(activity: Activity, color: Int, light: Boolean) {
            activity.window.statusBarColor = color
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
        }

        override fun setLightNavigationBar(activity: Activity, light: Boolean) {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightNavigationBars = light
        }

        fun Fragment.setStatusBarColor(color: Int) {
            requireActivity().window.statusBarColor = color
        }

        fun Fragment.setLightStatusBar(light: Boolean) {
            val window = requireActivity().window
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
        }

        fun Fragment.setSystemBarColor(color: Int, light: Boolean) {
            val activity = requireActivity()
            activity.window.navigationBarColor = color
            setStatusBarColor(activity, color, light)
            setLightNavigationBar(activity, light)
        }

        fun Fragment.hasStatusBarColor(): Boolean = requireActivity().window.statusBarColor != 0
    }
}
