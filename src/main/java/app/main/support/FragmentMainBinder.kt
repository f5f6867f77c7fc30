/*
 * Builds a NavigationBinding from an inflated root view and requires both the nav host container
 * and the bottom navigation to be present.
 */
package app.main.support

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.NavigationBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvevel.android.R

object FragmentMainBinder : Function1<View, NavigationBinding> {

        override operator fun invoke(view: View): NavigationBinding {
            // id holds whichever required view was not found, so the exception below names it.
            // That is the nav host when it is absent, and otherwise the bottom navigation.
            val id: Int
            if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment) != null) {
                id = R.id.bottom_navigation
                val bottomNavigationView = ViewBindings.findChildViewById<BottomNavigationView>(view, id)
                if (bottomNavigationView != null) {
                    // The root is cast to CoordinatorLayout, so any other root type throws
                    // ClassCastException.
                    return NavigationBinding(
                        view as CoordinatorLayout,
                        bottomNavigationView
                    )
                }
            } else {
                id = R.id.nav_host_fragment
            }
            val missingId = view.getResources().getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
    }
