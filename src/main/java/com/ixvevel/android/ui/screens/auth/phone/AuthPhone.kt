/*
 * Holds one phone sign-in step (the number, the verification id and the resend token) as a
 * Parcelable. writeToParcel writes them in that order, and AuthPhoneCreator has to read them back
 * in the same order.
 */
package com.ixvevel.android.ui.screens.auth.phone

import android.os.Parcel
import android.os.Parcelable
import app.auth.phone.AuthPhoneCreator
import com.google.firebase.auth.PhoneAuthProvider

class AuthPhone(
    val phoneNumber: String,
    val verificationId: String,
    val forceResendingToken: PhoneAuthProvider.ForceResendingToken
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(phoneNumber)
        writeString(verificationId)
        writeParcelable(forceResendingToken, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthPhone> = AuthPhoneCreator()
    }
}
