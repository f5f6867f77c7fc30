/*
 * Exposes views that the caller has already found and passes in, through ViewBinding's getRoot,
 * with no inflation or id lookup of its own.
 */
package app.ui.binding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of layout/dialog_signin_providers, the sign-in-link dialog (built by SignInLinkDialog). */
class SignInLinkBinding(
    root: ConstraintLayout,
    val cancelButton: MaterialButton,
    val sendButton: MaterialButton,
    val icon: AppCompatImageView,
    val emailInputLayout: TextInputLayout,
    val emailInput: TextInputEditText,
    val titleText: AppCompatTextView,
) : ViewBinding {
    /**
     * The root is kept private, so the only way to reach it is getRoot.
     */
    private val rootView = root

    /**
     * This covariant override returns ConstraintLayout rather than View, so callers get the
     * concrete layout without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
