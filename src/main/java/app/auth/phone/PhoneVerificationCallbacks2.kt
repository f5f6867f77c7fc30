/*
 * Receives Firebase phone-verification results for one phone number on behalf of a
 * PhoneNumberFragment. Building an instance shows a progress dialog, and each of the three
 * callbacks dismisses it first. A sent code is stored as an AuthPhone on the parent
 * AuthPhoneFragment, and the step advances to code entry. An automatic verification signs in
 * through that parent directly. Failures become user messages, and unclassified ones are also
 * recorded to Crashlytics.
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
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.auth.phone.AuthPhone

class PhoneVerificationCallbacks2(
        private val phoneNumber: String,
        private val fragment: PhoneNumberFragment
) :PhoneAuthProvider.OnVerificationStateChangedCallbacks()
{
    /**
     * Created at construction, so the fragment must already be attached, or requireActivity
     * throws.
     */
    private val progressDialog=ProgressDialog(fragment.requireActivity(), R.style.AlertDialogTheme)

    init{
        progressDialog.show()
    }

    override fun onCodeSent(
            verificationID:String,
            resendingToken:PhoneAuthProvider.ForceResendingToken
    )
    {
        progressDialog.dismiss()

        // Throws if there is no parent fragment, or ClassCastException if the parent is not an
        // AuthPhoneFragment.
        val phoneAuthFragment=fragment.requireParentFragment() as AuthPhoneFragment

        if (phoneAuthFragment.self != null)
        {
            // authPhoneModel is assigned before the step changes because AuthPhoneFragment's
            // ENTER_CODE handler reads this lateinit property. If self is null, the result is
            // dropped.
            phoneAuthFragment.self!!.authPhoneModel=AuthPhone(phoneNumber,verificationID,resendingToken)
            phoneAuthFragment.self!!.viewModel.stepState.value=AuthStep.ENTER_CODE
        }
    }

    override fun onVerificationCompleted(credential:PhoneAuthCredential)
    {
        progressDialog.dismiss()

        val phoneAuthFragment=fragment.requireParentFragment() as AuthPhoneFragment
        phoneAuthFragment.signIn(credential)
    }

    override fun onVerificationFailed(e:FirebaseException)
    {
        progressDialog.dismiss()

        // FirebaseAuthInvalidCredentialsException is a FirebaseAuthException, so it must be tested
        // before the general auth branch to get its own message.
        if (e is FirebaseTooManyRequestsException)
            fragment.showSnackbar(R.string.too_many_requests)
        else if (e is FirebaseAuthInvalidCredentialsException)
            fragment.showSnackbar(R.string.invalid_credential)
        else if (e is FirebaseAuthException)
        {
            fragment.showSnackbar(R.string.unknown_error_occurred)
            Firebase.crashlytics.recordException(e)
        }

        else
        {
            fragment.showSnackbar(R.string.unknown_error_occurred)
            Firebase.crashlytics.recordException(e)
        }
    }

}
