package destination

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.ixvevel.android.ui.screens.settings.SettingsFragment

/**
 * Titles the settings toolbar after the shown page. The menu shows only on the start page: leaving
 * it hides the menu once, returning to it shows the menu again.
 */
class DestinationChangedListener(
    private val toolbar: Toolbar,
    private val fragment: SettingsFragment,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        destination.label?.let { toolbar.title = it }
        if (destination.id == controller.graph.startDestinationId) {
            fragment.menuRefreshPending = true
            fragment.requireActivity().invalidateOptionsMenu()
        } else {
            fragment.refreshMenu()
        }
    }
}
