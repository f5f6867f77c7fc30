/*
 * Photo is a user photo record that Firestore fills through its annotated getters, with the
 * document ID in id, and it can also travel through a Parcel. writeToParcel writes the fields in
 * one fixed order and the Parcel constructor reads them back in that same order, so the two must
 * change together. A missing string becomes an empty one and a missing timestamp becomes
 * Timestamp(1, 1), the same value the defaults use.
 */
package com.ixvevel.android.domain.models

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.PropertyName

import creators.EmojiParcelableFactory

/**
 * Class definition for User Photos
 */
@Keep
open class Photo (
        @get:DocumentId val id: String = "",
        @get:PropertyName("creator") val creator: String = "",
        @get:PropertyName("caption") val caption: String = "",
        @get:PropertyName("url") val url: String = "",
        @get:PropertyName("likes") val likes: Long = 0L,
        @get:PropertyName("timestamp") val timestamp: Timestamp = Timestamp(1, 1),
        @get:PropertyName("location") val location: GeoPoint? = null
): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readLong(),
            Photo::class.java.classLoader!!.let { classLoader ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 the typed read is tried first, and if it throws, the untyped
                    // read is used instead.
                    try {
                        parcel.readParcelable(classLoader, Timestamp::class.java)
                    } catch (e: Exception) {
                        // fall back to the untyped read
                        parcel.readParcelable<Timestamp>(classLoader)
                    }
                } else {
                    parcel.readParcelable<Timestamp>(classLoader)
                }
            }
            ?:Timestamp(1, 1),
            if (parcel.readInt() == 1) GeoPoint(parcel.readDouble(), parcel.readDouble()) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(creator)
        parcel.writeString(caption)
        parcel.writeString(url)
        parcel.writeLong(likes)
        parcel.writeParcelable(timestamp, flags)
        // The location is written as a flag followed by two doubles: with a location the parcel
        // gets 1, latitude, longitude, and without one it gets only 0, so the reader consumes no
        // doubles.
        parcel.writeInt(if (location != null) 1 else 0)
        location?.apply {
            parcel.writeDouble(latitude)
            parcel.writeDouble(longitude)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = EmojiParcelableFactory(4)
    }
}
