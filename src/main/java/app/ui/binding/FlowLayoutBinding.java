/*
 * View binding for a constraint-layout screen with a fragment container, three buttons arranged by
 * a ConstraintLayout Flow helper, and a divider view. Only references are stored, and the
 * constraint layout is the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class FlowLayoutBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final FragmentContainerView fragmentContainer;

    public final MaterialButton buttonFirst;

    public final MaterialButton buttonSecond;

    public final MaterialButton buttonThird;

    /**
     * ConstraintLayout's Flow helper, which arranges the views it references in a chain or in
     * wrapping rows; it is not a coroutine flow.
     */
    public final Flow flow;

    public final View divider;

    /**
     * The three MaterialButton parameters share a type, so the first, second, third order must
     * match the fields.
     */
    public FlowLayoutBinding(
            ConstraintLayout rootLayout,
            FragmentContainerView fragmentContainer,
            MaterialButton buttonFirst,
            MaterialButton buttonSecond,
            MaterialButton buttonThird,
            Flow flow,
            View divider) {
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.buttonThird = buttonThird;
        this.flow = flow;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
