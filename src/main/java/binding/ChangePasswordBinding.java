/*
 * Inflates activity_change_password with no parent and looks up the two password fields and the
 * save button once, in the constructor, so callers read them as final fields beside the root that
 * getRoot returns.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.ixvevel.android.R;

/** Views of activity_change_password that ChangePasswordActivity uses. */
public final class ChangePasswordBinding implements ViewBinding {

    public final View root;
    public final EditText oldPassword;
    public final EditText newPassword;
    public final MaterialButton saveButton;

    private ChangePasswordBinding(View root) {
        this.root = root;
        this.oldPassword = root.findViewById(R.id.oldPassword);
        this.newPassword = root.findViewById(R.id.newPassword);
        this.saveButton = root.findViewById(R.id.saveButton);
    }

    public static ChangePasswordBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false the tree comes back detached, so whoever takes
        // getRoot must attach it.
        return new ChangePasswordBinding(inflater.inflate(R.layout.activity_change_password, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
