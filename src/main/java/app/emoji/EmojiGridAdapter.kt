/*
 * Shows Emoji items in grid cells, reusing recycled cells through a holder stored in each view's
 * tag, and passes a tapped cell's item to onEmojiSelected.
 */
package app.emoji

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.ixvevel.android.R
import com.ixvevel.android.ui.components.emoji.Emoji
import com.ixvevel.android.ui.components.emoji.EmojiTextView

class EmojiGridAdapter : ArrayAdapter<Emoji> {
  constructor(context: Context, resource: Int, objects: List<Emoji?>) : super(context, resource, objects)

  constructor(context: Context, resource: Int, objects: Array<Emoji>) : super(context, resource, objects)

  @JvmField
  var onEmojiSelected: ((Emoji?) -> Unit)? = null

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    var mutableConvertView = convertView
    val tag: ViewHolder
    // A new cell stores its holder as its tag, so later recycled calls get it back by a cast
    // instead of another findViewById.
    if (mutableConvertView == null) {
      mutableConvertView = View.inflate(context, R.layout.emoji_item, null)
      val inflatedView = mutableConvertView!!
      tag = ViewHolder().apply {
        emojiTextView = inflatedView.findViewById(R.id.emoji)

        inflatedView.tag = this
      }
    }
    else {
      tag = mutableConvertView.tag as ViewHolder
    }
    val emoji = getItem(position)
    tag.emojiTextView.setText(emoji?.text)
    // The listener is replaced on every bind so that a recycled cell reports its current item, not
    // one it showed earlier.
    tag.emojiTextView.setOnClickListener {
      onEmojiSelected?.invoke(emoji)
    }
    return mutableConvertView!!
  }

  private class ViewHolder {
    lateinit var emojiTextView: EmojiTextView
  }
}
