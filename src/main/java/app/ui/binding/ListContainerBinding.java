/*
 * View binding for a frame layout that is the root and holds a progress view, a recycler view and
 * a nested scroll view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.android.ui.components.ProgressView;

import androidx.viewbinding.ViewBinding;

public final class ListContainerBinding implements ViewBinding {

    public final FrameLayout container;

    public final ProgressView progressView;

    public final RecyclerView recyclerView;

    public final NestedScrollView scrollView;

    /**
     * Same shape, field for field, as ProgressListBinding, so either can be built from the same
     * four views.
     */
    public ListContainerBinding(
            FrameLayout container,
            ProgressView progressView,
            RecyclerView recyclerView,
            NestedScrollView scrollView) {
        this.container = container;
        this.progressView = progressView;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
