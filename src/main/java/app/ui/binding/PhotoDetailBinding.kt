package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.ixvevel.android.ui.components.HorizontalProgressView
import com.ixvevel.android.ui.components.IconTextView
import androidx.viewbinding.ViewBinding
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.ExpandableTextView

/**
 * The views of one photo page: layout/fragment_photo_detail (the feed's page, looked up on first
 * use) or layout/fragment_photo_page (the photo viewer's page, handed over by the second
 * constructor).
 */
class PhotoDetailBinding(private val rootView: ConstraintLayout) : ViewBinding {
    val photoImageView: ImageView by lazy { rootView.findViewById(R.id.photoImageView) }
    val photoProgressView: View by lazy { rootView.findViewById(R.id.photoProgressView) }
    val photoProgressIcon: TextView by lazy { rootView.findViewById(R.id.photoProgressIcon) }
    private var pageCaption: ExpandableTextView? = null
    val photoCaption: ExpandableTextView get() = pageCaption ?: rootView.findViewById(R.id.photoCaption)
    val photoLocationIcon: TextView by lazy { rootView.findViewById(R.id.photoLocationIcon) }
    val photoIcons: LinearLayout by lazy { rootView.findViewById(R.id.photoIcons) }
    val photoLikeIcon: ImageView by lazy { rootView.findViewById(R.id.photoLikeIcon) }
    val photoLikesCount: TextView by lazy { rootView.findViewById(R.id.photoLikesCount) }
    val photoProfileIcon: ImageView by lazy { rootView.findViewById(R.id.photoProfileIcon) }

    /** The second version's profile overlays that the viewer fragment shows again (gone in fragment_photo_page). */
    val details: View by lazy { rootView.findViewById(R.id.photoPageDetails) }
    val verificatedIconText: View by lazy { rootView.findViewById(R.id.photoPageVerificatedIconText) }
    val message: View by lazy { rootView.findViewById(R.id.photoPageMessage) }
    val sendRequest: View by lazy { rootView.findViewById(R.id.photoPageSendRequest) }
    val unmatchCard: View by lazy { rootView.findViewById(R.id.photoPageUnmatchCard) }

    lateinit var iconLove: MaterialButton
    lateinit var photoTimeGroup: View
    private var pageImage: ImageView? = null
    /** The photo: the viewer page's image, or the feed page's photoImageView. */
    val photoImage: ImageView get() = pageImage ?: photoImageView
    lateinit var photoPlace: IconTextView
    lateinit var iconLike: AppCompatImageView
    lateinit var transitionView: HorizontalProgressView

    constructor(
        rootView: ConstraintLayout,
        iconLove: MaterialButton,
        photoCaption: ExpandableTextView,
        photoTimeGroup: View,
        photoImage: AppCompatImageView,
        photoPlace: IconTextView,
        iconLike: AppCompatImageView,
        transitionView: HorizontalProgressView,
    ) : this(rootView) {
        this.iconLove = iconLove
        pageCaption = photoCaption
        this.photoTimeGroup = photoTimeGroup
        pageImage = photoImage
        this.photoPlace = photoPlace
        this.iconLike = iconLike
        this.transitionView = transitionView
    }

    /** The like count under the name the double-tap listener uses: the viewer page's heart button, else the feed page's count. */
    val likesText: TextView get() = if (::iconLove.isInitialized) iconLove else photoLikesCount
    /** The like count under the name the click handler uses. */
    val likesCount: TextView get() = photoLikesCount
    /** The like heart under the name the like-state and hint coroutines use. */
    val likeIcon: ImageView get() = photoLikeIcon
    /** The creator line under the name the profile coroutine uses. */
    val authorName: TextView get() = photoProgressIcon
    /** The caption under the name the caption binder uses. */
    val captionText: ExpandableTextView get() = photoCaption
    /** The caption, which the full-caption popup points at. */
    val anchorView: View get() = photoCaption

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PhotoDetailBinding =
            PhotoDetailBinding(inflater.inflate(R.layout.fragment_photo_detail, parent, attachToParent) as ConstraintLayout)
    }
}
