/*
 * View binding for a button and two text fields, with the root found from the button's tree.
 */
package app.ui.binding;

import android.view.View;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;

public final class InputPairBinding implements ViewBinding {

    public final MaterialButton button;

    public final TextInputEditText firstField;

    public final TextInputEditText secondField;

    /**
     * The two TextInputEditText parameters share a type, so the first, second order must match the
     * layout.
     */
    public InputPairBinding(
            MaterialButton button,
            TextInputEditText firstField,
            TextInputEditText secondField) {
        this.button = button;
        this.firstField = firstField;
        this.secondField = secondField;
    }

    @Override
    public View getRoot() {
        // No container field: the top of the inflated tree that holds button.
        return button.getRootView();
    }
}
