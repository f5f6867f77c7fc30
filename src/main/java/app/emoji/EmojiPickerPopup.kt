/*
 * Shows an emoji keyboard as a PopupWindow at the bottom of rootView's window. It holds a
 * ViewPager of eight pages, a recent-emoji page followed by seven emoji sets, with a row of eight
 * tab buttons. The popup listens to its own pager, so onPageSelected highlights the matching tab
 * and stores the page index under recent_page, and the constructor reads that key back to reopen
 * on the last page. Emoji, GIF, sticker and visibility events go out through the nullable callback
 * properties. show() and dismiss() bracket each display, and dismiss() also writes the shared
 * recent-emoji list to its DataStore.
 */
package app.emoji

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.viewpager.widget.ViewPager
import app.photo.viewer.PageTouchAction
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.emoji.Emoji
import androidx.fragment.app.Fragment
import emojisets.EmojiSet1
import emojisets.EmojiSet2
import emojisets.EmojiSet3
import emojisets.EmojiSet4
import emojisets.EmojiSet5
import emojisets.EmojiSet6
import emojisets.EmojiSet7
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import prefs.setDataStoreString

class EmojiPickerPopup(val rootView: ConstraintLayout, val fragment: Fragment) :
    PopupWindow(fragment.requireContext()), ViewPager.OnPageChangeListener {
    val context: Context = fragment.requireContext()
    val pager: ViewPager?
    var touchEnabled: Boolean = false
    var isFocusedOnce: Boolean = false
    /**
     * Starts at -1 so the first onPageSelected call always runs and has no previous tab to clear.
     */
    private var currentPage = -1
    /**
     * Slots 0 to 4 and 7 are tabs for the pager page of the same index; slots 5 and 6 hold the GIF
     * and sticker buttons.
     */
    private val tabButtons = arrayOfNulls<AppCompatImageButton>(8)
    /**
     * The process-wide list from EmojiStoreHolder; while it is non-null, every page change is
     * persisted.
     */
    private val recentEmojis: RecentEmojiList?
    var onEmojiSelected: ((Emoji?) -> Unit)? = null
    var onGifSelected: (() -> Unit)? = null
    var onStickerSelected: (() -> Unit)? = null
    var onVisibilityChanged: ((Boolean) -> Unit)? = null
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /** A show() waiting for the keyboard's height; the layout listener runs it once the height is known. */
    var showPending: Boolean = false
    /** The view whose window the keyboard is measured against. */
    val anchorView: View get() = rootView
    /** The chat fragment's view, whose lifecycle the popup's layout listener follows. */
    val owner: androidx.lifecycle.LifecycleOwner get() = fragment.viewLifecycleOwner
    /** Run when the popup shows, and when the keyboard opens or closes under it. */
    var showListener: Runnable? = null
    var openListener: Runnable? = null
    var closeListener: Runnable? = null


    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupWindowView: View = inflater.inflate(R.layout.pop_up_emoji, null, false)

        pager = popupWindowView.findViewById(R.id.viewPager)
        pager?.addOnPageChangeListener(this)

        // Create pages
        val pageList = listOf(
            RecentEmojiPage(context, this),
            EmojiPage(context, EmojiSet1.emojis, this, this),
            EmojiPage(context, EmojiSet2.emojis, this, this),
            EmojiPage(context, EmojiSet3.emojis, this, this),
            EmojiPage(context, EmojiSet4.emojis, this, this),
            EmojiPage(context, EmojiSet5.emojis, this, this),
            EmojiPage(context, EmojiSet6.emojis, this, this),
            EmojiPage(context, EmojiSet7.emojis, this, this)
        )

        val adapter = EmojiPagerAdapter(pageList)

// Attach adapter to pager
        pager?.adapter = adapter

        tabButtons[0] = popupWindowView.findViewById(R.id.emojiBtn1)
        tabButtons[1] = popupWindowView.findViewById(R.id.emojiBtn2)
        tabButtons[2] = popupWindowView.findViewById(R.id.emojiBtn3)
        tabButtons[3] = popupWindowView.findViewById(R.id.emojiBtn4)
        tabButtons[4] = popupWindowView.findViewById(R.id.emojiBtn5)
        tabButtons[5] = popupWindowView.findViewById(R.id.gifBtn)
        tabButtons[6] = popupWindowView.findViewById(R.id.stId)
        tabButtons[7] = popupWindowView.findViewById(R.id.emojiBtn6)


        for (i in tabButtons.indices) {
            val b = tabButtons[i]
            // Each listener captures its own i, so slots 5 and 6 fire callbacks while every other
            // slot jumps the pager to page i without animation.
            if (b != null) b!!.setOnClickListener {
                when (i) {
                    5 -> onGifSelected?.invoke()
                    6 -> onStickerSelected?.invoke()
                    else -> pager?.setCurrentItem(i, false)
                }
            }
        }
        popupWindowView.findViewById<View>(R.id.backspaceBtn).setOnTouchListener(
            RepeatClickTouchListener(
                PageTouchAction(this, 12)
            )
        )

        recentEmojis = EmojiStoreHolder.getInstance()

        // Reads the saved page with runBlocking, so the constructor waits for the first DataStore
        // emission; a missing key gives 0.
        var page: Int? = if (recentEmojis != null) {
            val dataStore = RecentEmojiList.getDataStore()
            val key = intPreferencesKey("recent_page")
            runBlocking { dataStore.data.firstOrNull()?.get(key) ?: 0 }
        } else null
        // With no recent emojis, open the first emoji set instead of the empty recent page
        if (page == 0 && recentEmojis?.size == 0) page = 1
        // setCurrentItem reaches onPageSelected through the listener added above; page 0 is
        // handled by a direct call so that tab 0 is highlighted and currentPage leaves -1.
        if (page != null && page != 0) pager?.setCurrentItem(page, false)
        else onPageSelected(0)


        this.contentView = popupWindowView
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // PopupWindow sizes are in pixels.
        this.height = 255
        setBackgroundDrawable(null)
    }

    override fun onPageScrolled(i: Int, v: Float, i2: Int) {
    }

    override fun onPageSelected(currentPage: Int) {
        if (this.currentPage == currentPage) return
        // Clears the previous tab; the range check skips the initial -1.
        if (this.currentPage >= 0 && this.currentPage < tabButtons.size) tabButtons[this.currentPage]?.setSelected(
            false
        )
        // Pages 5 and 6 get no highlight, because those slots hold the GIF and sticker buttons
        // rather than page tabs.
        if (currentPage != 5 && currentPage != 6) tabButtons[currentPage]?.setSelected(true)
        this.currentPage = currentPage
        // Runs on every change, including the constructor's direct call for page 0.
        if (recentEmojis != null) RecentEmojiList.getDataStore().setDataStoreString("recent_page", currentPage)
    }

    override fun onPageScrollStateChanged(i: Int) {
    }


    fun show() {
        onVisibilityChanged?.invoke(true)
        showListener?.run()
        // Focusability is set before showAtLocation so it applies to this display; below Android
        // 10 the popup keeps its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isFocusable = true
        }
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Listeners hear about the close before the window goes, and the recent list is written on
     * every dismiss, whether or not it changed.
     */
    override fun dismiss() {
        onVisibilityChanged?.invoke(false)
        super.dismiss()
        EmojiStoreHolder.getInstance()?.saveRecent()
    }
}
