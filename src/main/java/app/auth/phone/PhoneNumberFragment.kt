/*
 * Runs the phone-number entry step of phone sign-in and reports problems to the user. Button
 * clicks go to a ViewClickListener built with this fragment, and a PhoneCodeLoadCoroutine is
 * started when the view is created. Errors reach the user either as a dialog that offers a resend
 * or as a short message. The message is a Snackbar when the activity can host one, otherwise a
 * Toast.
 */
package app.auth.phone

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.photo.viewer.ViewClickListener
import app.binding.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.ixvevel.android.Application
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentAuthPhoneNumberBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhoneNumberFragment:Fragment(R.layout.fragment_auth_phone_number)
{
    val binding:FragmentAuthPhoneNumberBinding by viewBinding(AuthPhoneNumberBindingFactory.BINDING_FACTORY)

    //region Singleton
    companion object
    {
        fun newInstance()=PhoneNumberFragment()
    }
    //endregion

    fun showErrorDialog(message:String)
    {
        // requireActivity throws IllegalStateException if the fragment is no longer attached, so
        // this must be called while it is attached.
        MaterialAlertDialogBuilder(requireActivity(),
                R.style.AlertDialogThemeError)
                .run {
                    setTitle(getString(R.string.title_login_error))
                    setMessage(message)
                    setNegativeButton(R.string.txt_ok,null)
                    // The negative button has a null listener and only dismisses. The resend
                    // button passes the shown message and this fragment to
                    // ResendDialogClickListener.
                    setPositiveButton(R.string.resend,ResendDialogClickListener(message,this@PhoneNumberFragment))
                }.show()
    }

    fun showSnackbar(@StringRes laySnackbar:Int)
    {
        // Both requireActivity on a detached fragment and Snackbar.make with no usable parent view
        // throw, and either failure lands in the fallback below.
        try
        {
            Snackbar.make(this.requireActivity().findViewById(android.R.id.content),
                    laySnackbar,
                    Snackbar.LENGTH_SHORT)
                    .show()
        }
        catch (e:Exception)
        {
            // Fall back to a Toast on the application context
            try
            {
                // The inner catch swallows any Toast failure, so showing this message can never
                // crash the caller.
                Toast.makeText(Application.context,
                        Application.context.getString(laySnackbar),
                        Toast.LENGTH_SHORT)
                        .show()
            }
            catch (e2:Exception)
            {
            }
        }
    }

    override fun onViewCreated(view:View,savedInstanceState:Bundle?)
    {
        binding.button.setOnClickListener(ViewClickListener(this))

        // PhoneCodeLoadCoroutine runs on Dispatchers.IO in the view lifecycle scope, so it ends
        // with the view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { PhoneCodeLoadCoroutine(this@PhoneNumberFragment) }
    }
}
