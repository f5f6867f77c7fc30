/*
 * Rebuilds an AuthPhone from a parcel by reading two strings and then a parcelable, in the order
 * AuthPhone writes them. A null from any of the three reads throws.
 */
package app.auth.phone

import android.os.Parcel
import android.os.Parcelable
import com.ixvevel.android.ui.screens.auth.phone.AuthPhone

class AuthPhoneCreator : Parcelable.Creator<AuthPhone> {
    override fun createFromParcel(parcel: Parcel): AuthPhone {
        @Suppress("DEPRECATION")
        return AuthPhone(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(
                AuthPhone::class.java.classLoader
            )!!
        )
    }

    override fun newArray(size: Int): Array<AuthPhone?> {
        return arrayOfNulls(size)
    }
}
