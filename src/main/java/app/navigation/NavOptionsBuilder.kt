package app.navigation

import androidx.navigation.AnimBuilder
import androidx.navigation.PopUpToBuilder

/**
 * The navOptions { } builder: popUpTo records the destination and what its block sets; callers
 * copy the fields onto options (or build these options directly).
 */
open class NavOptionsBuilder : NavOptionsData() {
    @JvmField val options = NavOptionsData()

    open fun popUpTo(id: Int, block: (PopUpToBuilder) -> Any?) {
        popUpToId = id
        popUpTo = null
        val popUpToBuilder = PopUpToBuilder()
        block(popUpToBuilder)
        popUpToInclusive = popUpToBuilder.inclusive
        popUpToSaveState = popUpToBuilder.saveState
    }

    fun anim(block: (AnimBuilder) -> Any?) {
        val anim = AnimBuilder()
        block(anim)
        enterAnim = anim.enter
        exitAnim = anim.exit
        popEnterAnim = anim.popEnter
        popExitAnim = anim.popExit
    }
}
