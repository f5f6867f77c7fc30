/*
 * View binding for a form with a button, a label, and a text field inside its input layout. The
 * caller supplies views that are already found, and the root is taken from the button's tree.
 */
package app.ui.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonFormBinding implements ViewBinding {

    public final MaterialButton button;

    public final AppCompatTextView label;

    public final TextInputEditText inputField;

    public final TextInputLayout inputLayout;

    /**
     * No lookup happens here; if the button is null, getRoot throws NullPointerException.
     */
    public ButtonFormBinding(
            MaterialButton button,
            AppCompatTextView label,
            TextInputEditText inputField,
            TextInputLayout inputLayout) {
        this.button = button;
        this.label = label;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
    }

    /**
     * Before the tree is attached to a window, getRootView returns the topmost ancestor; once
     * attached, it returns the window's top view instead.
     */
    @Override
    public View getRoot() {
        // No container field: the top of the inflated tree that holds button.
        return button.getRootView();
    }
}
