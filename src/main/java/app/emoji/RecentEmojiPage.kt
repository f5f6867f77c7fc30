/*
 * Builds a grid page for the popup's recent tab from the shared RecentEmojiList instead of an
 * emoji set, and forwards taps to the popup's onEmojiSelected callback.
 */
package app.emoji

import android.content.Context
import android.widget.GridView
import com.ixvevel.android.R

class RecentEmojiPage(context: Context?, frame: EmojiPickerPopup?) : EmojiPage(context!!, null, null, frame) {
    val adapter: EmojiGridAdapter

    init {
        this.adapter = EmojiGridAdapter(rootView.context, R.layout.emoji_cell, EmojiStoreHolder.getInstance()!!)
        adapter.onEmojiSelected = { value -> frame?.onEmojiSelected?.invoke(value) }
        rootView.findViewById<GridView>(R.id.emoji_grid).adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
