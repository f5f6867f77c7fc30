/*
 * View binding for a constraint layout that holds a ViewPager2 and a progress view; bind looks up
 * each of them by id under a given view.
 */
package app.ui.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvevel.android.ui.components.ProgressView;

import androidx.viewbinding.ViewBinding;

public final class PagerBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final ViewPager2 viewPager;

    public final ProgressView progressView;

    public PagerBinding(
            ConstraintLayout rootLayout,
            ViewPager2 viewPager,
            ProgressView progressView) {
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
        this.progressView = progressView;
    }

    public static PagerBinding bind(View view) {
        // findViewById also checks the passed view itself, so the root id may sit on that view; a
        // missing id yields null rather than an error.
        return new PagerBinding(
                view.findViewById(com.ixvevel.android.R.id.rootLayout),
                view.findViewById(com.ixvevel.android.R.id.viewPager),
                view.findViewById(com.ixvevel.android.R.id.progressView));
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
