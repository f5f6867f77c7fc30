package app.navigation

import androidx.navigation.AnimBuilder

/** The state of a navOptions block; its caller copies the flags onto [builder] and builds from it. */
class NavOptionsDsl {
    @JvmField val builder = NavOptionsBuilder()
    @JvmField var launchSingleTop = false
    @JvmField var restoreState = false
    @JvmField var popUpToId = -1
    @JvmField var inclusive = false
    @JvmField var saveState = false

    /** Runs the block on the animations of [builder]. */
    fun configure(block: (AnimBuilder) -> Any?) = builder.anim(block)
}
