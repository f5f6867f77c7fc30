/*
 * Builds the dialog that asks for an email to receive a sign-in link. Unlike PasswordResetDialog,
 * it inflates and binds its layout in init. binding is therefore ready when the object is
 * constructed, and onCreateDialog only wraps binding.root in a MaterialAlertDialogBuilder. The
 * cancel and send buttons get LinkDialogClickListener, which reads busy and calls showSnackbar to
 * report a bad email.
 */
package app.auth3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.ui.binding.SignInLinkBinding
import app.ui.clicks.SnackbarFactory
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixvevel.android.Application
import com.ixvevel.android.R
import app.util.IoContextUtil

/**
 * [activity] inflates the view; a dialog that the fragment manager re-creates after a rotation or
 * a restored process gets the application's context in the sign-in screen's theme instead.
 */
class SignInLinkDialog(
    activity: Context = ContextThemeWrapper(IoContextUtil.appContext(), Application.helper.themeRes())
) : DialogFragment() {

    /**
     * A val assigned once in init, so the same view tree is handed to the builder on every
     * onCreateDialog call.
     */
    val binding: SignInLinkBinding
    var busy = false

    init {
        // Inflation uses the constructor context because the fragment is not attached during init,
        // and requireContext would throw there.
        val view = (activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater)
            .inflate(R.layout.dialog_signin_providers, null, false)

        // Binds the views of the inflated layout
        val cancelButton = IoContextUtil.findChildViewById<MaterialButton>(view, R.id.cancel_button)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.cancel_button)}"
            )

        val sendButton = IoContextUtil.findChildViewById<MaterialButton>(view, R.id.send_button)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.send_button)}"
            )

        val iconView = IoContextUtil.findChildViewById<AppCompatImageView>(view, R.id.icon)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.icon)}"
            )

        val emailInputLayout = IoContextUtil.findChildViewById<TextInputLayout>(view, R.id.email_input_layout)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.email_input_layout)}"
            )

        val emailInput = IoContextUtil.findChildViewById<TextInputEditText>(view, R.id.email_input)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.email_input)}"
            )

        val titleText = IoContextUtil.findChildViewById<AppCompatTextView>(view, R.id.title_text)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.title_text)}"
            )

        binding = SignInLinkBinding(
            root = view as ConstraintLayout,
            cancelButton = cancelButton,
            sendButton = sendButton,
            icon = iconView,
            emailInputLayout = emailInputLayout,
            emailInput = emailInput,
            titleText = titleText,
        )

        with(binding) {
            // Cancel uses mode 1, which dismisses the dialog, and send uses mode 0, which runs
            // doSign.
            cancelButton.setOnClickListener(LinkDialogClickListener(this@SignInLinkDialog, 1))
            sendButton.setOnClickListener(LinkDialogClickListener(this@SignInLinkDialog, 0))
        }

        // Set in init so the fragment is non-cancelable from the moment it is created, before any
        // dialog exists.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireContext is the host's context, so the dialog frame takes the host theme while its
        // content was inflated from the constructor context.
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    /**
     * Shows the message as a snackbar on the activity's content view. If that throws, for example
     * because requireActivity fails when the fragment is detached, it falls back to a short toast
     * on the application context. If the toast also throws, the message is dropped silently.
     */
    fun showSnackbar(message: Int) {
        try {
            SnackbarFactory.make(
                requireActivity().findViewById<View>(android.R.id.content),
                message,
            ).show()
        } catch (err: Exception) {
            try {
                Toast.makeText(
                    /* context = */ IoContextUtil.appContext(),
                    /* text = */ IoContextUtil.appContext().getString(message),
                    /* duration = */ Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {

            }
        }
    }
}
