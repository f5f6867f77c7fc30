/*
 * Shows photos as square, round-cornered tiles loaded with Coil, two per row across the screen
 * width. The tile size is computed once in init from the display metrics. onCreateViewHolder uses
 * it for the view's layout params and onBindViewHolder for the requested image size. When
 * clickListener is set, a tap passes the photo's position to it through ClickHandler kind 0.
 */
package app.chat

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import coil.imageLoader
import app.profile2.ProfileActionHandler
import coil.transform.RoundedCornersTransformation
import coil.transition.CrossfadeTransition
import app.util.IoContextUtil
import app.view.ViewUtils
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Photo
import java.util.LinkedList

class PhotoAdapter(private val photos: LinkedList<Photo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A 16dp radius in pixels, used by the rounded-corners transformation on every image.
     */
    private val cornerRadius = ViewUtils.dpToPx(16)

    var imageSize: Int = 250
    var clickListener: ProfileActionHandler? = null

    init {

        val appContext = com.ixvevel.android.Application.appContext

        // Screen width sets the tile size: with a width of 1080px and 6dp at 18px, (1080 - 54) / 2
        // = 513px per side, which replaces the default of 250.
        val metrics = IoContextUtil.getContext().resources.displayMetrics

        // two images per row, three gaps around them
        imageSize = (metrics.widthPixels - ViewUtils.dpToPx(6) * 3) / 2
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as PhotoViewHolder
        val url = photos[position].url

        val image = holder.imageView
        val loader = image.context.imageLoader

        val r = ImageRequest.Builder(image.context)
            .apply {
                data(url)
                target(image)
                // The image is requested at the tile size in both directions.
                size(imageSize, imageSize)
                transformations(RoundedCornersTransformation(cornerRadius.toFloat()))
                placeholder(R.drawable.account_layout_photo)
                transitionFactory(CrossfadeTransition.Factory())
            }
            .build()

        loader.enqueue(r)

        // ClickHandler keeps the position from bind time and passes it on unchanged.
        clickListener?.let { click -> image.setOnClickListener(ClickHandler(position, 0, click)) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val imageView = androidx.appcompat.widget.AppCompatImageView(parent.context, null).apply {

            // The layout params take imageSize when the holder is created, so a later change to
            // imageSize reaches new holders and request sizes but not views that already exist.
            layoutParams = LinearLayout.LayoutParams(imageSize, imageSize).apply {
                gravity = Gravity.CENTER
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        return PhotoViewHolder(imageView)
    }
}
