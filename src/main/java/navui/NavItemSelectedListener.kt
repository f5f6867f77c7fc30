package navui

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationBarView

/** A bottom-bar tab opens its destination; choosing the open tab again returns to its start. */
class NavItemSelectedListener(private val navController: NavController) :
    NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        NavigationUI.onNavDestinationSelected(item, navController)

    override fun onNavigationItemReselected(item: MenuItem) {
        NavigationUI.onNavDestinationSelected(item, navController)
    }
}
