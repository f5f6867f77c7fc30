/*
 * Dialog button handler that closes the dialog and starts verification for the given number,
 * sending progress to PhoneVerificationCallbacks2 with that number and the fragment.
 */
package app.auth.phone

import android.content.DialogInterface
import com.google.firebase.Firebase
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.auth
import java.util.concurrent.TimeUnit

class ResendDialogClickListener(
    val phoneNumber: String,
    val fragment: PhoneNumberFragment,
) : DialogInterface.OnClickListener {

    /**
     * which is never read, so every dialog button starts the same verification.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        // Unlike the code screen's resend, no forceResendingToken is set here.
        val options = PhoneAuthOptions.newBuilder(Firebase.auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(fragment.requireActivity())
            .setCallbacks(PhoneVerificationCallbacks2(phoneNumber, fragment))
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }
}
