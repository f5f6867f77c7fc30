package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.ExpandableTextView

/** The views of layout/fragment_photo_detail, one photo page of the feed. */
class PhotoDetailBinding(private val rootView: ConstraintLayout) : ViewBinding {
    val photoImageView: ImageView = rootView.findViewById(R.id.photoImageView)
    val photoProgressView: View = rootView.findViewById(R.id.photoProgressView)
    val photoProgressIcon: TextView = rootView.findViewById(R.id.photoProgressIcon)
    val photoCaption: ExpandableTextView = rootView.findViewById(R.id.photoCaption)
    val photoLocationIcon: TextView = rootView.findViewById(R.id.photoLocationIcon)
    val photoIcons: LinearLayout = rootView.findViewById(R.id.photoIcons)
    val photoLikeIcon: ImageView = rootView.findViewById(R.id.photoLikeIcon)
    val photoLikesCount: TextView = rootView.findViewById(R.id.photoLikesCount)
    val photoProfileIcon: ImageView = rootView.findViewById(R.id.photoProfileIcon)

    /** The like count under the name the click handler uses. */
    val likesCount: TextView get() = photoLikesCount
    /** The like heart under the name the like-state and hint coroutines use. */
    val likeIcon: ImageView get() = photoLikeIcon

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PhotoDetailBinding =
            PhotoDetailBinding(inflater.inflate(R.layout.fragment_photo_detail, parent, attachToParent) as ConstraintLayout)
    }
}
