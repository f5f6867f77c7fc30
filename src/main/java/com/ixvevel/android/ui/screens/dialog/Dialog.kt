/*
 * Carries one chat's id, creator flag, partner profile id and nickname between screens as a
 * Parcelable.
 */
package com.ixvevel.android.ui.screens.dialog

import android.os.Parcel
import android.os.Parcelable
import creators.EmojiParcelableFactory

data class Dialog(
    val id: String,
    val creator: Boolean,
    val profileID: String,
    val nickname: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(profileID)
        writeString(nickname)
        // The flag is written last, as 1 for true and 0 for false, so whatever CREATOR returns
        // must read three strings before this int.
        writeInt(if (creator) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Hashes and prints the fields in parcel order, not in constructor order
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + profileID.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + creator.hashCode()
        return result
    }

    override fun toString(): String =
        "Dialog(id=$id, profileID=$profileID, nickname=$nickname, creator=$creator)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Dialog> = EmojiParcelableFactory(23)
    }
}
