/*
 * View binding for a fragment container and two text views; the root is found from the container's
 * tree.
 */
package app.ui.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {

    public final FragmentContainerView fragmentContainer;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public TextPairBinding(
            FragmentContainerView fragmentContainer,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText) {
        this.fragmentContainer = fragmentContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Once attached to a window, getRootView returns the window's top view rather than this
     * layout's own root.
     */
    @Override
    public View getRoot() {
        // No container field: the top of the inflated tree that holds fragmentContainer.
        return fragmentContainer.getRootView();
    }
}
