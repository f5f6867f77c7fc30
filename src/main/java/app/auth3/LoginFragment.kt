/*
 * Shows the email login form inside the email auth screen and wires its four controls to
 * LoginFormClickListener modes. showMessage is the call the listener uses to report validation
 * errors.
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
import com.ixvevel.android.databinding.FragmentAuthEmailLoginBinding

class LoginFragment : Fragment(R.layout.fragment_auth_email_login) {

    val binding: FragmentAuthEmailLoginBinding by viewBinding(LoginBindingFunction)

    // Shows the message in a bar over the activity content, falling back to a toast.
    fun showMessage(messageRes: Int) {
        try {
            // requireActivity throws once the fragment is detached, which drops into the toast
            // fallback; a failing toast is ignored.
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
        // Starts masked, with the same shared instance that the visibility toggle compares
        // against.
        binding.passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
        // Mode 3 reaches the listener's visibility toggle branch.
        binding.inputLayout.setEndIconOnClickListener(LoginFormClickListener(this, 3))
        binding.errorText.setOnClickListener(LoginFormClickListener(this, 1))
        binding.buttonPrimary.setOnClickListener(LoginFormClickListener(this, 0))
        binding.buttonSecondary.setOnClickListener(LoginFormClickListener(this, 2))
    }

    companion object
}
