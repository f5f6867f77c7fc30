/*
 * View binding for a form with primary and secondary buttons, email and password fields, their
 * input layout and an error text. The root is found from the primary button's tree, because the
 * binding keeps no container field.
 */
package app.ui.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class FormBinding implements ViewBinding {

    public final MaterialButton buttonPrimary;

    public final MaterialButton buttonSecondary;

    public final TextInputLayout inputLayout;

    public final TextInputEditText emailField;

    public final TextInputEditText passwordField;

    public final AppCompatTextView errorText;

    /**
     * Both buttons share a type, and so do both text fields, so swapped arguments compile but bind
     * the wrong views.
     */
    public FormBinding(
            MaterialButton buttonPrimary,
            MaterialButton buttonSecondary,
            TextInputLayout inputLayout,
            TextInputEditText emailField,
            TextInputEditText passwordField,
            AppCompatTextView errorText) {
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.inputLayout = inputLayout;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.errorText = errorText;
    }

    /**
     * Once attached to a window, getRootView returns the window's top view rather than the form's
     * own layout root.
     */
    @Override
    public View getRoot() {
        // No container field: the top of the inflated tree that holds buttonPrimary.
        return buttonPrimary.getRootView();
    }
}
