/*
 * Turns taps on the code screen into phone-auth calls. A resend asks Firebase to verify the stored
 * number again and hands progress to a new PhoneVerificationCallbacks. A code check builds a
 * credential from the stored verification ID and the typed code, then passes it to the parent
 * AuthPhoneFragment to sign in.
 */
package app.auth.phone

import android.view.View
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.auth
import com.google.firebase.Firebase
import java.util.concurrent.TimeUnit

// Action 0 resends the code, any other action checks the entered code
class AuthPhoneClickListener(
    val fragment: AuthPhoneCodeFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                with(fragment) {
                    // The forceResendingToken saved by the last onCodeSent marks this as a resend
                    // of the same number. The 60-second timeout bounds how long automatic code
                    // retrieval waits.
                    val options = PhoneAuthOptions.newBuilder(Firebase.auth)
                        .setPhoneNumber(authPhone.phoneNumber)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(requireActivity())
                        .setCallbacks(PhoneVerificationCallbacks(this))
                        .setForceResendingToken(authPhone.forceResendingToken)
                        .build()
                    PhoneAuthProvider.verifyPhoneNumber(options)
                }
            }
            else -> {
                // Trimmed so stray spaces around the typed code do not end up in the credential.
                val code = fragment.binding.inputField.text.toString().trim()
                // requireParentFragment throws when there is no parent, and the cast fails unless
                // the parent is an AuthPhoneFragment.
                val credential = PhoneAuthProvider.getCredential(
                    fragment.authPhone.verificationId,
                    code
                )
                (fragment.requireParentFragment() as AuthPhoneFragment).signIn(credential)
            }
        }
    }
}
