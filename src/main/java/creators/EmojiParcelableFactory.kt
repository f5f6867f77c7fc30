package creators

import android.os.Parcel
import android.os.Parcelable
import com.ixvevel.android.domain.models.Photo
import com.ixvevel.android.domain.models.Search
import com.ixvevel.android.ui.components.emoji.Emoji
import com.ixvevel.android.ui.screens.dialog.Dialog

/** The one Parcelable.Creator of the app's parcelable models; kind names the model. */
class EmojiParcelableFactory<T>(private val kind: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        4 -> Photo(parcel)
        5 -> Search.SearchUser(parcel)
        15 -> Emoji().apply {
            // Read in the order Emoji.writeToParcel writes: sequence, category code, text.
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
        else -> throw IllegalArgumentException("No parcelable of kind $kind")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        4 -> arrayOfNulls<Photo>(size)
        5 -> arrayOfNulls<Search.SearchUser>(size)
        15 -> arrayOfNulls<Emoji>(size)
        23 -> arrayOfNulls<Dialog>(size)
        else -> throw IllegalArgumentException("No parcelable of kind $kind")
    } as Array<T?>
}
