package app.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row with nothing to show. */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
