/*
 * View binding for a tab screen: it keeps the given root view along with a ViewPager2, a TabLayout
 * and a toolbar that bind finds by id under that root.
 */
package app.ui.binding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class TabPagerBinding implements ViewBinding {

    public final ViewPager2 viewPager;

    public final TabLayout tabLayout;

    public final Toolbar toolbar;

    /**
     * Kept separately because the root is whatever view was bound, not one of the typed children.
     */
    private final View root;

    public TabPagerBinding(
            View root,
            ViewPager2 viewPager,
            TabLayout tabLayout,
            Toolbar toolbar) {
        this.root = root;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Binds the likes screen's layout (R.layout.fragment_likes). */
    public static TabPagerBinding bind(View view) {
        // The root itself is never looked up, so any view can be passed; a missing id leaves the
        // matching field null.
        return new TabPagerBinding(
                view,
                view.findViewById(com.ixvevel.android.R.id.likes_view_pager),
                view.findViewById(com.ixvevel.android.R.id.likes_tab_layout),
                view.findViewById(com.ixvevel.android.R.id.likes_toolbar));
    }
}
