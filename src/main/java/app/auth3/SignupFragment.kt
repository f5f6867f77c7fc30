/*
 * Shows the email signup form inside the email auth screen. Its password field starts masked, and
 * its end icon and action button get SignupFormClickListener modes 1 and 0.
 */
package app.auth3

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.binding.viewBinding
import app.ui.clicks.SnackbarFactory as MessageBar
import app.util.IoContextUtil
import com.ixvevel.android.Application
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentAuthEmailSignupBinding

class SignupFragment : Fragment(R.layout.fragment_auth_email_signup) {

    val binding: FragmentAuthEmailSignupBinding by viewBinding(SignupBindingFunction)

    // Shows the message in a bar over the activity content, falling back to a toast.
    fun showMessage(messageRes: Int) {
        try {
            // Uses the activity's content view. If the fragment is detached, requireActivity
            // throws and a toast is tried instead, with any error there ignored.
            MessageBar.make(requireActivity().findViewById<View>(android.R.id.content), messageRes).show()
        } catch (e: Exception) {
            try {
                val context = Application.appContext
                Toast.makeText(IoContextUtil.appContext(), IoContextUtil.appContext().getString(messageRes), Toast.LENGTH_SHORT).show()
            } catch (e1: Exception) {
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Masked with the shared instance that the toggle's comparison expects.
        binding.phoneField.transformationMethod = PasswordTransformationMethod.getInstance()
        binding.inputLayout.setEndIconOnClickListener(SignupFormClickListener(this, 1))
        binding.actionButton.setOnClickListener(SignupFormClickListener(this, 0))
    }

    companion object
}
