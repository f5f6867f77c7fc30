package app.navigation

import androidx.navigation.NavOptions

/** Navigation options as plain fields; build() makes the NavOptions that navigate takes. */
open class NavOptionsData {
    @JvmField var singleTop = false
    @JvmField var restoreState = false
    /** A route to pop up to; when null, popUpToId is used. */
    @JvmField var popUpTo: String? = null
    @JvmField var popUpToId = -1
    @JvmField var popUpToInclusive = false
    @JvmField var popUpToSaveState = false
    @JvmField var enterAnim = -1
    @JvmField var exitAnim = -1
    @JvmField var popEnterAnim = -1
    @JvmField var popExitAnim = -1

    fun build(): NavOptions {
        val builder = NavOptions.Builder().setLaunchSingleTop(singleTop).setRestoreState(restoreState)
            .setEnterAnim(enterAnim).setExitAnim(exitAnim).setPopEnterAnim(popEnterAnim).setPopExitAnim(popExitAnim)
        val route = popUpTo
        if (route != null) {
            builder.setPopUpTo(route, popUpToInclusive, popUpToSaveState)
        } else {
            builder.setPopUpTo(popUpToId, popUpToInclusive, popUpToSaveState)
        }
        return builder.build()
    }
}
