/*
 * Builds a non-cancelable dialog where the user types an email to get a password reset message.
 * onCreateDialog inflates card_progress_1 and looks up four child views. It wraps them in a
 * ProgressCardBinding, which ResetClickListener later reads. It also attaches that listener to the
 * button and the title. busy is read by the listener but never set in this class.
 */
package app.auth3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.ui.binding.ProgressCardBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixvevel.android.R
import app.util.IoContextUtil

class PasswordResetDialog : DialogFragment() {
    lateinit var binding: ProgressCardBinding
    var busy = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // DialogFragment.dialog is still null on the first call, so the run block builds the
        // dialog; an existing one is returned unchanged.
        return this.dialog ?: run {
            val inflater = requireContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater

            // Inflating with a null parent means the root's layout params from the XML are not
            // applied until the builder adds the view.
            val inflatedView = inflater.inflate(R.layout.card_progress_1, null, false)

            // Each lookup returns null when the ID is absent. The dialog then fails at once with a
            // NullPointerException naming that resource, instead of failing later when a listener
            // casts a missing view.
            val button = IoContextUtil.findChildViewById<MaterialButton>(inflatedView, R.id.sign_button)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.sign_button)}"
                )

            val textView = IoContextUtil.findChildViewById<AppCompatTextView>(inflatedView, R.id.title)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.title)}"
                )

            val editText = IoContextUtil.findChildViewById<TextInputEditText>(inflatedView, R.id.titleText)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.titleText)}"
                )

            val layout = IoContextUtil.findChildViewById<TextInputLayout>(inflatedView, R.id.progressLayout)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.progressLayout)}"
                )

            // The binding is only set here, so reading it before onCreateDialog throws. titleText
            // holds the email field, imageView the button and progressView the TextInputLayout.
            binding = ProgressCardBinding(
                inflatedView as LinearLayout,
                button,
                textView,
                editText,
                layout,
            )

            // Tapping the title closes the dialog (mode 1) and the button sends the reset email
            // (mode 0).
            textView.setOnClickListener(ResetClickListener(this, 1))
            val resetClick = ResetClickListener(this, 0)
            (binding.imageView as MaterialButton).setOnClickListener(resetClick)

            // setCancelable(false) stops the AlertDialog itself from closing on back or an outside
            // tap.
            val builder = MaterialAlertDialogBuilder(requireContext())
                .setView(binding.rootView as LinearLayout)
                .setCancelable(false)

            builder.create()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Making the fragment non-cancelable as well keeps the fragment and its dialog from being
        // dismissed separately, so closing only happens through ResetClickListener.
        isCancelable = false
    }
}
