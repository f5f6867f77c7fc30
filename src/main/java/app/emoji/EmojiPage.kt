/*
 * Inflates one picker page holding a grid of emojis, using DefaultEmojis when none are given, and
 * sends taps through an EmojiSelectionCallback that holds both popups and this page.
 */
package app.emoji

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView

import app.emojisets.DefaultEmojis

import com.ixvevel.android.R
import com.ixvevel.android.ui.components.emoji.Emoji

open class EmojiPage(context: Context, emojis: Array<Emoji>?, pickerPopup: EmojiPickerPopup?, listenerPopup: EmojiPickerPopup?) {
  @JvmField
  val rootView: View = (context.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.emoji_page, null)

  init {
    val gridView = rootView.findViewById<GridView>(R.id.emoji_grid)
    val adapter = EmojiGridAdapter(rootView.context, R.layout.emoji_item, emojis ?: DefaultEmojis.emojis)
    adapter.onEmojiSelected = EmojiSelectionCallback(listenerPopup, pickerPopup, this)
    gridView.adapter = adapter
  }
}
