package app.chat

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** One photo cell of PhotoAdapter: the square image view is the whole item. */
class PhotoViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
