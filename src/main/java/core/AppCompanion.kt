package core

import android.app.Activity
import android.content.Context

/** What the screens call on the Application's companion (com.ixvevel.android.Application.Companion). */
interface AppCompanion {
    val context: Context
    fun getThemeResId(): Int
    fun setStatusBarColor(activity: Activity, color: Int, light: Boolean)
    fun setLightNavigationBar(activity: Activity, light: Boolean)
}
