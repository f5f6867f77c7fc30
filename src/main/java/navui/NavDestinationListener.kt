package navui

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

/**
 * Checks the bottom-bar tab that holds the new destination. Once the bar's view is gone, the
 * listener removes itself from the controller.
 */
class NavDestinationListener(
    private val barRef: WeakReference<out NavigationBarView>,
    private val navController: NavController,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val bar = barRef.get()
        if (bar == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }
        val menu = bar.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (destination.hierarchy.any { it.id == item.itemId }) {
                item.isChecked = true
            }
        }
    }
}
