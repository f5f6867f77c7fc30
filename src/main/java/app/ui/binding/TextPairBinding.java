package app.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentContainerView;

import T0.BindingContract;

public final class TextPairBinding implements BindingContract {

    public final FragmentContainerView fragmentContainer;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    /**
     * Title and subtitle share a type, so passing them in the wrong order compiles and silently
     * swaps them.
     */
    public TextPairBinding(
            FragmentContainerView fragmentContainer,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText) {
        this.fragmentContainer = fragmentContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
