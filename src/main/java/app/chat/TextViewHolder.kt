/*
 * Holds a text message row and its bubble text view, looked up once at construction.
 */
package app.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.bubble.BubbleTextView

class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	val bubbleText: BubbleTextView = itemView.findViewById(R.id.bubble_text)
}
