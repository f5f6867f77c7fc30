package app.ui.binding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import T0.BindingContract;

public final class InputPairBinding implements BindingContract {

    public final MaterialButton button;

    public final TextInputEditText firstField;

    public final TextInputEditText secondField;

    /**
     * Both edit fields share a type, so only position decides which is which. Swapping the
     * arguments compiles without error.
     */
    public InputPairBinding(
            MaterialButton button,
            TextInputEditText firstField,
            TextInputEditText secondField) {
        this.button = button;
        this.firstField = firstField;
        this.secondField = secondField;
    }

}
