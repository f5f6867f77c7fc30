/*
 * SearchUser is a user search result, nested in Search, that Firestore fills through its annotated
 * getters and that is passed around as a Parcelable. blocked is declared outside the primary
 * constructor, so the Parcel constructor first delegates for the five constructor fields and then
 * sets blocked, matching writeToParcel, which writes it last. The order uid, nickname, isPrivate,
 * geohash, location flag and coordinates, blocked must stay the same on both sides.
 */
package com.ixvevel.android.domain.models

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.PropertyName

import creators.EmojiParcelableFactory

import domain.SearchModel

class Search {

    /**
     * Class definition for User search results
     */
    @Keep
    class SearchUser(
            @get:DocumentId val uid: String = "",
            @get:PropertyName("nickname")val nickname: String = "",
            @get:PropertyName("isPrivate") val isPrivate: Boolean = false,
            @get:PropertyName("geohash") val geohash: String? = null,
            @get:PropertyName("location") val location: GeoPoint? = null
    ) : SearchModel(), Parcelable {

        /** Whether this user blocked the viewer, read from the search document when it says so. */
        @get:PropertyName("blocked") @set:PropertyName("blocked") var blocked: Boolean = false

        constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // isPrivate is read under the same API check used to write it, so a boolean
                    // written on Q or later is read back as a boolean, and a byte as a byte.
                    parcel.readBoolean()
                } else {
                    parcel.readByte() == 1.toByte()
                },
                parcel.readString(),
                if (parcel.readInt() == 1) GeoPoint(parcel.readDouble(), parcel.readDouble()) else null,
        ) {
            // blocked is read last because it follows the location data in the parcel, and any
            // byte other than 1 gives false.
            blocked = parcel.readByte() == 1.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(uid)
            parcel.writeString(nickname)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                parcel.writeBoolean(isPrivate)
            } else {
                parcel.writeByte(if (isPrivate) 1 else 0)
            }
            parcel.writeString(geohash)
            parcel.writeInt(if (location != null) 1 else 0)

            location?.apply {
                parcel.writeDouble(latitude)
                parcel.writeDouble(longitude)
            }
            parcel.writeByte(if (blocked) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SearchUser> = EmojiParcelableFactory(5)
        }

    }
}
