package app.auth.phone

import com.ixvevel.android.R

/** Puts the SIM country's dial code in the number screen's code field (nothing for an unknown country). */
fun applyCountryCode(fragment: PhoneNumberFragment, code: String?) {
    if (code != null && fragment.view != null) {
        fragment.binding.codeField.setText(code)
    }
}

/** Ends the resend countdown: the label offers to send the code again. */
fun resendEnableStep(fragment: AuthPhoneCodeFragment) {
    fragment.binding.label.isEnabled = true
    fragment.binding.label.setText(R.string.resend)
}
