/*
 * Emoji entry whose identity is its text alone: equals and hashCode ignore sequence and category,
 * so entries with equal text collapse in sets and map keys. writeToParcel writes sequence, the
 * category char code and then text, and a reader must take them in that order.
 */
package com.ixvevel.android.ui.components.emoji

import android.os.Parcel
import android.os.Parcelable
import creators.EmojiParcelableFactory

class Emoji : Parcelable {
    var sequence: Int = 0

    var category: Char = 0.toChar()

    var text: String? = null

    override fun equals(obj: Any?): Boolean {
        return obj is Emoji && (text == obj.text)
    }

    override fun hashCode(): Int {
        return if (text != null) text.hashCode() else 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sequence)
        dest.writeInt(category.code)
        dest.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Emoji> = EmojiParcelableFactory(15)
    }
}
