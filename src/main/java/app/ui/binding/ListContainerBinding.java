package app.ui.binding;

import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.android.ui.components.ProgressView;

import T0.BindingContract;

/**
 * Same fields as ProgressListBinding but a distinct type, so one cannot be passed where the other
 * is expected.
 */
public final class ListContainerBinding implements BindingContract {

    public final FrameLayout container;

    public final ProgressView progressView;

    public final RecyclerView recyclerView;

    public final NestedScrollView scrollView;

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

}
