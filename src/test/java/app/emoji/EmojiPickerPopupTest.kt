/*
 * Checks EmojiPickerPopup built over a ConstraintLayout that holds a focused EditText with the
 * text "hi!". Picking a cell on page 1 must report the emoji through onEmojiSelected. It must also
 * put that emoji first in EmojiStoreHolder and on the recent page 0. Holding backspace must delete
 * one character at once, then keep deleting until the touch is released.
 */
package app.emoji

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.emoji.Emoji
import feed.detail.PhotoPageHostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat's emoji popup: picking an emoji from a page, and holding backspace. */
@RunWith(RobolectricTestRunner::class)
class EmojiPickerPopupTest {
    private lateinit var input: EditText

    private fun popup(): EmojiPickerPopup {
        val activity = Robolectric.buildActivity(PhotoPageHostActivity::class.java).setup().get()
        val fragment = Fragment()
        // The fragment is added by tag with no container, so it has no view and serves only as the
        // popup's fragment argument.
        activity.supportFragmentManager.beginTransaction().add(fragment, "chat").commitNow()
        val root = ConstraintLayout(activity)
        input = EditText(activity).apply { setText("hi!") }
        root.addView(input)
        activity.setContentView(root)
        // The input holds focus when the popup is created.
        input.requestFocus()
        return EmojiPickerPopup(root, fragment)
    }

    @Test
    fun pickingAnEmojiReportsItAndPutsItFirstInTheRecentPage() {
        val popup = popup()
        val picked = mutableListOf<Emoji?>()
        popup.onEmojiSelected = { picked.add(it) }
        val pager = popup.contentView.findViewById<ViewPager>(R.id.viewPager)
        // Selects page 1 without animation; page 0 is the recent page checked at the end.
        pager.setCurrentItem(1, false)
        val page = (pager.adapter as EmojiPagerAdapter).pages[1].rootView
        val grid = page.findViewById<GridView>(R.id.emoji_grid)
        // The cell is built directly from the grid's adapter at position 2, so no layout pass is
        // needed before clicking it.
        val cell = grid.adapter.getView(2, null, grid)
        cell.performClick()

        assertEquals("😄", picked.single()!!.text)
        // The recent store lists the newest pick at index 0.
        assertEquals("😄", EmojiStoreHolder.getInstance()!![0]!!.text)
        val recentGrid = (pager.adapter as EmojiPagerAdapter).pages[0].rootView.findViewById<GridView>(R.id.emoji_grid)
        assertEquals("😄", (recentGrid.adapter.getItem(0) as Emoji).text)
    }

    @Test
    fun holdingBackspaceDeletesOnceAndThenRepeatsUntilReleased() {
        val popup = popup()
        val backspace = popup.contentView.findViewById<View>(R.id.backspaceBtn)
        val now = SystemClock.uptimeMillis()
        backspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // ACTION_DOWN alone removes the last character at once, turning "hi!" into "hi".
        assertEquals("hi", input.text.toString())
        // Within 520 ms of holding, exactly one repeat runs, turning "hi" into "h".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(520))
        assertEquals("h", input.text.toString())
        backspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // After ACTION_UP, 500 more ms delete nothing, so releasing the key stops the repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("h", input.text.toString())
    }
}
