/*
 * View binding for a coordinator layout root that holds a bottom navigation view.
 */
package app.ui.binding;

import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;

public final class NavigationBinding implements ViewBinding {

    public final CoordinatorLayout coordinatorLayout;

    public final BottomNavigationView bottomNavigation;

    /**
     * Only stores the two references; no views are looked up here.
     */
    public NavigationBinding(
            CoordinatorLayout coordinatorLayout,
            BottomNavigationView bottomNavigation) {
        this.coordinatorLayout = coordinatorLayout;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    public View getRoot() {
        return coordinatorLayout;
    }
}
