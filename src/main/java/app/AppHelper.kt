/*
 * Gives callers an app Context, a theme resource, the notification setting and per-activity status
 * and navigation bar styling.
 */
package app

import android.app.Activity
import android.content.Context

/** The Application's helper (com.ixvevel.android.Application.helper). */
interface AppHelper {
    fun context(): Context
    fun themeRes(): Int
    fun isNotificationsEnabled(): Boolean
    fun setStatusBarColor(activity: Activity, color: Int, light: Boolean)
    fun setLightNavigationBar(activity: Activity, light: Boolean)
}
