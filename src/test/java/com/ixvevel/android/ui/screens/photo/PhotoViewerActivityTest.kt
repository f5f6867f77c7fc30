/*
 * Robolectric tests for the full-screen photo viewer. setUp seeds four photos for bob with falling
 * timestamps. open() starts PhotoViewerActivity with the extras the profile grid sends: uid, the
 * tapped photo's id, its position and the photo count. The tests wait for the view model to load
 * the photos, then check the start page, the "n of m" counter, swiping, closing, showing and
 * hiding the controls on a tap, and finishing when the count is zero.
 */
package com.ixvevel.android.ui.screens.photo

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirestoreMemoryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoViewerActivityTest {

    @Before
    fun setUp() {
        FirestoreMemoryStore.clear()
        // p1 is the newest photo, p4 the oldest.
        for (i in 1..4) {
            FirestoreMemoryStore.set(
                "users/bob/photos/p$i",
                mapOf("creator" to "bob", "caption" to "Photo $i", "url" to "", "likes" to 0L,
                    "timestamp" to Timestamp(1_000_000L - i, 0)),
            )
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 seconds, idling the main looper between checks, then asserts, so a
     * condition that never holds fails the test.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    /** As the profile's photo grid opens it: the tapped photo's id and position and the photo count. */
    private fun open(id: String, position: Int, count: Int): PhotoViewerActivity {
        // The component is set by package and class name rather than through a Context.
        val intent = Intent().setClassName("com.ixvevel.android", PhotoViewerActivity::class.java.name)
            .putExtra("uid", "bob").putExtra("id", id).putExtra("position", position).putExtra("count", count)
        return Robolectric.buildActivity(PhotoViewerActivity::class.java, intent).setup().get()
    }

    @Test
    fun opensAtThePositionSwipesAndCloses() {
        // p3 sits at index 2 of 4, so the pager opens on item 2, and the counter shows position +
        // 1 of count, "3 of 4".
        val activity = open("p3", 2, 4)
        waitFor { activity.viewModel.photos.size == 4 }
        val binding = activity.binding
        assertEquals(listOf("p1", "p2", "p3", "p4"), activity.viewModel.photos.map { it.photo.id })
        assertEquals(2, binding.viewPager.currentItem)
        assertEquals("3 of 4", binding.counterText.text.toString())
        assertEquals(View.INVISIBLE, binding.progressBar.visibility)

        // Passing false for smoothScroll moves to the last page without animation. After the idle,
        // the counter reads "4 of 4".
        binding.viewPager.setCurrentItem(3, false)
        idle()
        assertEquals("4 of 4", binding.counterText.text.toString())

        binding.closeButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tappingAPhotoHidesAndShowsTheControls() {
        val activity = open("p1", 0, 4)
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        val page = activity.supportFragmentManager.fragments.first().view!!
        val looper = shadowOf(Looper.getMainLooper())

        // Each tap on the page view toggles the counter and the close button. The 500 ms idleFor
        // lets anything delayed on the looper finish before visibility is checked.
        page.performClick()
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, activity.binding.counterText.visibility)
        assertEquals(View.GONE, activity.binding.closeButton.visibility)

        page.performClick()
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, activity.binding.counterText.visibility)
        assertEquals(View.VISIBLE, activity.binding.closeButton.visibility)
    }

    @Test
    fun noPhotosFinishes() {
        // A count of 0 makes the activity finish during setup(), before any photo loads.
        assertTrue(open("p1", 0, 0).isFinishing)
    }
}
