package creators

import android.os.Parcel
import android.os.Parcelable
import com.ixvevel.android.domain.models.Photo
import com.ixvevel.android.domain.models.Search
import com.ixvevel.android.ui.components.emoji.Emoji
import com.ixvevel.android.ui.screens.dialog.Dialog

/**
 * One Parcelable.Creator for several of the app's models; kind picks the type:
 * 4 Photo, 5 Search.SearchUser, 15 Emoji, 23 Dialog.
 */
@Suppress("UNCHECKED_CAST")
class EmojiParcelableFactory<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        4 -> Photo(parcel)
        5 -> Search.SearchUser(parcel)
        // Emoji writes sequence, the category's char code and text, in that order.
        15 -> Emoji().apply {
            sequence = parcel.readInt()
            category = parcel.readInt().toChar()
            text = parcel.readString()
        }
        // Dialog writes id, profileID, nickname, then creator as an int.
        23 -> {
            val id = parcel.readString() ?: ""
            val profileID = parcel.readString() ?: ""
            val nickname = parcel.readString() ?: ""
            Dialog(id, parcel.readInt() == 1, profileID, nickname)
        }
        else -> throw IllegalArgumentException("Unknown parcelable kind $kind")
    } as T

    override fun newArray(size: Int): Array<T> = when (kind) {
        4 -> arrayOfNulls<Photo>(size)
        5 -> arrayOfNulls<Search.SearchUser>(size)
        15 -> arrayOfNulls<Emoji>(size)
        23 -> arrayOfNulls<Dialog>(size)
        else -> throw IllegalArgumentException("Unknown parcelable kind $kind")
    } as Array<T>
}
