/*
 * Handles a tap from an emoji grid by passing the emoji to the listener popup's callback. If a
 * picker popup is set, it then records the emoji in RecentEmojis and refreshes the grid of the
 * pager's RecentEmojiPage.
 */
package app.emoji

import com.ixvevel.android.ui.components.emoji.Emoji

class EmojiSelectionCallback(@JvmField
                             val listenerPopup: EmojiPickerPopup?, @JvmField
                             val pickerPopup: EmojiPickerPopup?, @JvmField
                             val page: EmojiPage) : (Emoji?) -> Unit {

    override fun invoke(emoji: Emoji?) {
        listenerPopup?.onEmojiSelected?.invoke(emoji)
        if (pickerPopup != null) {
            page.rootView.context
            val pager = pickerPopup.pager!!
            // Throws if the picker's pager has no adapter yet; the cast below also requires that
            // adapter to be an EmojiPagerAdapter.
            if (pager.adapter == null) throw NullPointerException("Adapter emojis pager is null")
            val adapter = pickerPopup.pager!!.adapter as EmojiPagerAdapter
            var recentEmojiPage: RecentEmojiPage? = null
            for (candidate in adapter.pages) {
                if (candidate is RecentEmojiPage) {
                    recentEmojiPage = candidate
                    break
                }
            }
            // Throws NullPointerException when the pager holds no RecentEmojiPage, before the
            // emoji is recorded.
            recentEmojiPage!!
            RecentEmojis.getInstance()?.addRecent(emoji)
            recentEmojiPage.adapter?.notifyDataSetChanged()
        }
    }
}
