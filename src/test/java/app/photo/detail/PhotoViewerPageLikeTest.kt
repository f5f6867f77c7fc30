/*
 * Checks that PhotoViewerActivity tints each page's heart by whether the signed-in user has liked
 * that photo. setUp signs a user in, stores two photos by another user and writes a like only for
 * p1. The test opens the viewer on p1 with a count of 2. It then compares each page's heart color
 * filter with filters built from icon_liked and icon_default.
 */
package app.photo.detail

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import androidx.core.content.ContextCompat
import app.ads.yandex.AppConfig
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.photo.PhotoViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoViewerPageLikeTest {

    @Before
    fun setUp() {
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        idle()
        // Like documents are keyed by AppConfig.userId, so it is set to the new uid before the
        // like below is written.
        AppConfig.userId = Firebase.auth.currentUser!!.uid
        for (i in 1..2) {
            // p1 gets a timestamp of 999,999 s and p2 999,998 s, so p1 is the newer photo.
            FirestoreMemoryStore.set(
                "users/bob/photos/p$i",
                mapOf("creator" to "bob", "caption" to "Photo $i", "url" to "", "likes" to 1L,
                    "timestamp" to Timestamp(1_000_000L - i, 0)),
            )
        }
        // Ann likes p1 only.
        FirestoreMemoryStore.set("users/bob/photos/p1/likes/${AppConfig.userId}", mapOf("uid" to AppConfig.userId))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null until the page has applied a tint, which page() below treats as not yet bound.
     */
    private fun tint(page: PhotoDetailFragment) = page.binding.iconLove.icon?.colorFilter

    /**
     * Builds an SRC_IN filter of the given color, so the comparison checks both color and mode.
     */
    private fun tintOf(colorRes: Int, activity: PhotoViewerActivity) =
        PorterDuffColorFilter(ContextCompat.getColor(activity, colorRes), PorterDuff.Mode.SRC_IN)

    @Test
    fun heartShowsWhetherTheUserLikesThePhoto() {
        val intent = Intent().setClassName("com.ixvevel.android", PhotoViewerActivity::class.java.name)
            .putExtra("uid", "bob").putExtra("id", "p1").putExtra("position", 0).putExtra("count", 2)
        val activity = Robolectric.buildActivity(PhotoViewerActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        fun pages() = activity.supportFragmentManager.fragments.filterIsInstance<PhotoDetailFragment>()
        fun page(id: String) = pages().firstOrNull { it.photo.id == id && tint(it) != null }
        // Keeps selecting page 1 so the pager creates the second page, looping for up to 10 s
        // until both pages exist and carry a tint.
        while ((page("p1") == null || page("p2") == null) && System.currentTimeMillis() < deadline) {
            activity.binding.viewPager.setCurrentItem(1, false)
            idle()
            Thread.sleep(10)
        }
        assertTrue(page("p1") != null && page("p2") != null)
        // p1 has the user's like document, so its heart must use the liked color, and p2 must use
        // the default color.
        assertEquals(tintOf(R.color.icon_liked, activity), tint(page("p1")!!))
        assertEquals(tintOf(R.color.icon_default, activity), tint(page("p2")!!))
    }
}
