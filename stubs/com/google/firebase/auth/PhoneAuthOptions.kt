// Stand-in for Firebase Auth's PhoneAuthOptions: number, timeout, activity, callbacks and resend token of a verifyPhoneNumber call.
package com.google.firebase.auth

import android.app.Activity
import java.util.concurrent.TimeUnit

class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth,
    internal val phoneNumber: String?,
    internal val timeoutSeconds: Long,
    internal val activity: Activity?,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks?,
    internal val forceResendingToken: PhoneAuthProvider.ForceResendingToken?,
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var timeoutSeconds = 0L
        private var activity: Activity? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        private var forceResendingToken: PhoneAuthProvider.ForceResendingToken? = null

        fun setPhoneNumber(phoneNumber: String): Builder = apply { this.phoneNumber = phoneNumber }

        /**
         * Any timeout is stored here; Firebase accepts only 0 to 120 seconds.
         */
        fun setTimeout(timeout: Long, unit: TimeUnit): Builder = apply { timeoutSeconds = unit.toSeconds(timeout) }

        fun setActivity(activity: Activity): Builder = apply { this.activity = activity }

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder =
            apply { this.callbacks = callbacks }

        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken): Builder =
            apply { forceResendingToken = token }

        /**
         * Builds without checks, while Firebase's build() throws when the phone number or
         * callbacks were not set.
         */
        fun build(): PhoneAuthOptions =
            PhoneAuthOptions(auth, phoneNumber, timeoutSeconds, activity, callbacks, forceResendingToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth): Builder = Builder(auth)
    }
}
