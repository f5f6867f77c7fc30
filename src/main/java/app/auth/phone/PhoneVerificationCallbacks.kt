/*
 * Reports Firebase phone-verification progress back to AuthPhoneCodeFragment. A progress dialog
 * opens as soon as the object is built, and each callback closes it first. A sent code replaces
 * the fragment's authPhone with the new ID and token, instant verification signs in through the
 * parent AuthPhoneFragment, and a failure shows a message chosen by exception type.
 */
package app.auth.phone

import app.dialog.ProgressDialog
import com.google.firebase.Firebase
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.ui.screens.auth.phone.AuthPhone

class PhoneVerificationCallbacks(
    val fragment: AuthPhoneCodeFragment,
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    val progressDialog: ProgressDialog = ProgressDialog(
        fragment.requireActivity(),
        2132083518
    ).apply {
        // Shown from the initializer, so building this object puts the dialog up before
        // verifyPhoneNumber is even called.
        show()
    }

    override fun onCodeSent(
        verificationID: String,
        resendingToken: PhoneAuthProvider.ForceResendingToken
    ) {
        progressDialog.dismiss()
        // Keeps the number but swaps in the fresh ID and token, so the next code check and resend
        // use them.
        fragment.authPhone = AuthPhone(
            phoneNumber = fragment.authPhone.phoneNumber,
            verificationId = verificationID,
            forceResendingToken = resendingToken
        )

        // A RuntimeException from the binding or the label is ignored; authPhone is already
        // updated by then.
        try {
            // The label stops taking resend taps until something sets isClickable again, as
            // ResendEnableCoroutine does.
            fragment.binding.label.isClickable = false
            fragment.binding.label.text = fragment.getString(2132017612)
        } catch (ignored: RuntimeException) {
        }
    }

    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        progressDialog.dismiss()

        (fragment.requireParentFragment() as AuthPhoneFragment).signIn(credential)
    }

    override fun onVerificationFailed(e: FirebaseException) {
        progressDialog.dismiss()
        // FirebaseAuthInvalidCredentialsException is a FirebaseAuthException, so it must be tested
        // before that branch. Only the last two branches report to Crashlytics.
        when (e) {
            is FirebaseTooManyRequestsException -> {
                fragment.showMessage(2132017624)
            }
            is FirebaseAuthInvalidCredentialsException -> {
                fragment.showMessage(2132017209)
            }
            is FirebaseAuthException -> {
                fragment.showMessage(2132017304)
                Firebase.crashlytics.recordException(e)
            }
            else -> {
                fragment.showMessage(2132017304)
                Firebase.crashlytics.recordException(e)
            }
        }
    }
}
