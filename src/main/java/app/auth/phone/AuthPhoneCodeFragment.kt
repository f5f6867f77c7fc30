/*
 * Screen for entering the SMS code. It reads an AuthPhone from its arguments, binds the layout
 * lazily and wires the resend label and the confirm button to AuthPhoneClickListener. authPhone is
 * shared state: PhoneVerificationCallbacks replaces it after each sent code, and the click
 * listener reads it. It is set in onCreateView, before any click or callback can touch it.
 */
package app.auth.phone

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.profile.ParcelableExtras
import app.text.PhoneInputWatcher
import app.ui.LifecycleObserver
import app.binding.viewBinding
import app.ui.clicks.SnackbarFactory
import app.util.CompanionFactory
import app.util.IoContextUtil
import app.view.ViewUtils
import com.ixvevel.android.ui.screens.auth.phone.AuthPhone

class AuthPhoneCodeFragment : Fragment(2131558473) {
    companion object : CompanionFactory(9)

    val binding by viewBinding(AuthPhoneCodeBindingFactory.BINDING_FACTORY)

    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var authPhone: AuthPhone

    // Shows a snackbar, falling back to a toast when that fails
    fun showMessage(message: Int) {
        // requireActivity throws when the fragment is detached, and that exception sends the
        // message to the toast path.
        try {
            SnackbarFactory.make(
                requireActivity().findViewById(android.R.id.content),
                message
            ).show()
        } catch (e: Exception) {
            // The toast uses the context from IoContextUtil; if that also fails, the message is
            // dropped.
            try {
                Toast.makeText(IoContextUtil.context(), IoContextUtil.context().getString(message), Toast.LENGTH_SHORT).show()
            } catch (e2: Exception) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The !! throws when arguments are missing or hold no AuthPhone, so the fragment must be
        // created with an auth_phone entry.
        authPhone = arguments?.let {
            // On API 33 and up the ParcelableExtras lookup runs first; a NullPointerException from
            // it falls back to the deprecated untyped getParcelable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                try {
                    ParcelableExtras.getAuthPhone(it) as AuthPhone?
                } catch (e: NullPointerException) {
                    @Suppress("DEPRECATION")
                    it.getParcelable<Parcelable>("auth_phone") as? AuthPhone
                } else
                    @Suppress("DEPRECATION")
                    it.getParcelable<Parcelable>("auth_phone") as? AuthPhone
        }!!
        // The default implementation inflates the layout ID passed to the Fragment constructor.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycle.addObserver(LifecycleObserver(this))

        with(binding) {
            // The string resource is formatted with the phone number and then rendered as HTML, so
            // markup in that resource shows as formatting.
            inputLayout.setHelperText(
                ViewUtils.fromHtml(
                    getString(
                        2132017613,
                        authPhone.phoneNumber
                    )
                )
            )

            button.isEnabled = false
            inputField.addTextChangedListener(PhoneInputWatcher(this@AuthPhoneCodeFragment, 2))

            // One listener class serves both views; only the action number tells them apart.
            label.setOnClickListener(AuthPhoneClickListener(this@AuthPhoneCodeFragment, 0))
            button.setOnClickListener(AuthPhoneClickListener(this@AuthPhoneCodeFragment, 1))
        }

    }
}
