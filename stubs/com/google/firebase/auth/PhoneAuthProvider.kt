// Stand-in for Firebase Auth's phone sign-in: verifyPhoneNumber, its callbacks, credentials and resend token.
package com.google.firebase.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.FirebaseException

/**
 * Unlike Firebase Auth, this credential has no getProvider or getSignInMethod.
 */
abstract class AuthCredential internal constructor()

class PhoneAuthCredential internal constructor(internal val verificationId: String, val smsCode: String) : AuthCredential()

class PhoneAuthProvider private constructor() {

    /**
     * Unlike Firebase Auth, these callbacks have no onCodeAutoRetrievalTimeOut to override.
     */
    abstract class OnVerificationStateChangedCallbacks {
        open fun onCodeSent(verificationId: String, forceResendingToken: ForceResendingToken) {}

        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)

        abstract fun onVerificationFailed(e: FirebaseException)
    }

    class ForceResendingToken internal constructor(internal val phoneNumber: String) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(phoneNumber)

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ForceResendingToken> {
                override fun createFromParcel(source: Parcel) = ForceResendingToken(source.readString() ?: "")
                override fun newArray(size: Int) = arrayOfNulls<ForceResendingToken>(size)
            }
        }
    }

    companion object {
        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) = options.auth.verifyPhoneNumber(options)

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential =
            PhoneAuthCredential(verificationId, smsCode)
    }
}
