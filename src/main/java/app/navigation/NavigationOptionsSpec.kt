package app.navigation

import androidx.navigation.PopUpToBuilder

/**
 * The navOptions { } builder as AuthNavigationCoroutine spells it out: popUpTo also keeps its
 * flags as inclusive/saveState, and builder is the options object the caller copies them onto.
 */
class NavigationOptionsSpec : NavOptionsBuilder() {
    @JvmField val builder = NavigationOptionsBuilder()
    @JvmField var inclusive = false
    @JvmField var saveState = false

    override fun popUpTo(id: Int, block: (PopUpToBuilder) -> Any?) {
        super.popUpTo(id, block)
        inclusive = popUpToInclusive
        saveState = popUpToSaveState
    }
}

/** The options fields and build() under the name AuthNavigationCoroutine uses. */
class NavigationOptionsBuilder : NavOptionsData()
