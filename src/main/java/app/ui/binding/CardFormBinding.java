/*
 * View binding for a card that holds an action button, an input layout, and name, email and phone
 * fields; the card view is the root. All views are passed in already found, and the fields only
 * hold the references.
 */
package app.ui.binding;

import android.view.View;
import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class CardFormBinding implements ViewBinding {

    public final CardView cardView;

    public final MaterialButton actionButton;

    public final TextInputLayout inputLayout;

    public final TextInputEditText nameField;

    public final TextInputEditText emailField;

    public final TextInputEditText phoneField;

    /**
     * The three TextInputEditText parameters share a type, so swapping them compiles but binds the
     * wrong fields.
     */
    public CardFormBinding(
            CardView cardView,
            MaterialButton actionButton,
            TextInputLayout inputLayout,
            TextInputEditText nameField,
            TextInputEditText emailField,
            TextInputEditText phoneField) {
        this.cardView = cardView;
        this.actionButton = actionButton;
        this.inputLayout = inputLayout;
        this.nameField = nameField;
        this.emailField = emailField;
        this.phoneField = phoneField;
    }

    @Override
    public View getRoot() {
        return cardView;
    }
}
