package app.photo.viewer

import android.view.View
import app.auth.phone.PhoneNumberFragment
import app.auth.phone.PhoneVerificationCallbacks2
import com.google.firebase.Firebase
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.auth
import com.ixvevel.android.R
import java.util.concurrent.TimeUnit

/**
 * The phone-number screen's button: the dial code and the number make the full number, to which
 * a code is sent (60-second timeout); an empty field asks for the number.
 */
class ViewClickListener(private val fragment: PhoneNumberFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val code = fragment.binding.codeField.text.toString().trim()
        val number = fragment.binding.phoneField.text.toString().trim()
        if (code.isEmpty() || number.isEmpty()) {
            fragment.showSnackbar(R.string.auth_enter_phone)
            return
        }
        val phoneNumber = code + number
        val options = PhoneAuthOptions.newBuilder(Firebase.auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(fragment.requireActivity())
            .setCallbacks(PhoneVerificationCallbacks2(phoneNumber, fragment))
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }
}
