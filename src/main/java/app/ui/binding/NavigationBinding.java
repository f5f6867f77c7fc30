package app.ui.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import T0.BindingContract;

/**
 * Coordinator root and its bottom navigation view. Both references are final and fixed at
 * construction.
 */
public final class NavigationBinding implements BindingContract {

    public final CoordinatorLayout coordinatorLayout;

    public final BottomNavigationView bottomNavigation;

    public NavigationBinding(
            CoordinatorLayout coordinatorLayout,
            BottomNavigationView bottomNavigation) {
        this.coordinatorLayout = coordinatorLayout;
        this.bottomNavigation = bottomNavigation;
    }

}
