package navigation

import androidx.navigation.AnimBuilder
import androidx.navigation.PopUpToBuilder

/** The navOptions blocks of the profile screen: kinds 8 and 10 set the fade animations, 11 pops inclusively. */
class NavBuilderBlock(private val kind: Int) : (Any) -> Unit {
    override fun invoke(builder: Any) {
        when (kind) {
            11 -> (builder as PopUpToBuilder).inclusive = true
            else -> (builder as AnimBuilder).apply {
                enter = android.R.anim.fade_in
                exit = android.R.anim.fade_out
                popEnter = android.R.anim.fade_in
                popExit = android.R.anim.fade_out
            }
        }
    }
}
