/*
 * Checks the Likes screen's matches list and received super-likes list against likes stored under
 * users/me/likes in FirestoreMemoryStore. Each test seeds likes and profiles, hosts a fragment in
 * PhotoPageHostActivity and polls the main looper until the RecyclerView's adapter reaches the
 * expected count. Rows are read only after holder() measures and lays out the list, so titles and
 * clicks come from bound view holders. A tap on a row starts ProfileActivity with the liker's id.
 */
package app.likes2

import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads.yandex.AppConfig
import app.likes.ProgressHolder
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import feed.detail.PhotoPageHostActivity
import galterex.GalteRexFragment
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The Likes screen's two lists: matches (MatchedLikesFragment) and super likes received (GalteRexFragment). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LikesListsTest {
    @Before
    fun setUp() {
        FirestoreMemoryStore.clear()
        // The seeded paths use "me", so AppConfig.userId is set to the same id.
        AppConfig.userId = "me"
    }

    /**
     * Writes a like from [from] stamped minutesAgo minutes in the past; for example, 3 gives now
     * minus 180,000 ms, so smaller values are newer.
     */
    private fun like(from: String, minutesAgo: Long, matched: Boolean = false, superLike: Boolean = false) =
        FirestoreMemoryStore.set(
            "users/me/likes/$from",
            mapOf(
                "is_matched_like" to matched, "is_super_like" to superLike,
                "timestamp" to Timestamp(Date(System.currentTimeMillis() - minutesAgo * 60_000)),
            ),
        )

    private fun user(uid: String, nickname: String) = FirestoreMemoryStore.set("users/$uid", mapOf("nickname" to nickname, "avatar" to ""))

    private fun <F : Fragment> open(fragment: F): F {
        val activity = Robolectric.buildActivity(PhotoPageHostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
        return fragment
    }

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.likes_recycler_view)

    private fun Fragment.holder(position: Int): ProgressHolder {
        val list = list()
        // An exact width of 1080 with an unspecified height lets the list take its full content
        // height, so the requested row gets a holder. Without this layout
        // findViewHolderForAdapterPosition returns null and the cast throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position) as ProgressHolder
    }

    private fun Fragment.title(position: Int) = (holder(position).binding.titleText as TextView).text.toString()

    @Test
    fun matchesPageOnScrollAndATapOpensThatProfile() {
        // Thirteen matched likes with u0 the newest, plus one unmatched like that must not appear.
        for (i in 0 until 13) like("u$i", minutesAgo = i.toLong(), matched = true)
        like("notMatched", 0)
        val matches = open(MatchedLikesFragment())
        // The first load shows 12 of the 13 matches, and the spinner must be hidden by then.
        waitFor { matches.list().adapter!!.itemCount == 12 }
        assertEquals(View.GONE, matches.requireView().findViewById<View>(R.id.likes_progress).visibility)

        // Scrolling to the bottom of the list asks for the next page.
        val scroll = matches.requireView().findViewById<NestedScrollView>(R.id.likes_scroll_view)
        // Scrolls to the list's bottom edge, then calls the hidden
        // ViewTreeObserver.dispatchOnScrollChanged by reflection so scroll-changed listeners run
        // and request the next page.
        scroll.scrollTo(0, matches.list().bottom)
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
        waitFor { matches.list().adapter!!.itemCount == 13 }

        // Position 0 holds u0, the newest like at 0 minutes, so its id must reach the profile_id
        // extra.
        matches.holder(0).itemView.performClick()
        val started = shadowOf(matches.requireActivity()).nextStartedActivity
        assertEquals("com.ixvevel.android.ui.screens.profile.ProfileActivity", started.component!!.className)
        assertEquals("u0", started.getStringExtra("profile_id"))
    }

    @Test
    fun likerCardsShowNicknameAnonymousHiddenOrDeletedProfiles() {
        user("bob", "Bob")
        // An empty nickname makes this card read Anonymous.
        user("anon", "")
        like("bob", 1, matched = true)
        like("anon", 2, matched = true)
        // gone has a like but no users document, so its card reads Profile deleted.
        like("gone", 3, matched = true)
        FirestoreMemoryStore.set("users/shy", mapOf("nickname" to "Shy", "isPrivate" to true))
        like("shy", 4, matched = true)
        val matches = open(MatchedLikesFragment())
        // All four likes are listed even though one profile is missing and one is private.
        waitFor { matches.list().adapter!!.itemCount == 4 }
        // A private profile is refused to others (PERMISSION_DENIED): its card says it is hidden.
        val hidden = matches.getString(R.string.likes_profile_hidden)
        // Rows follow like age, newest first (1 to 4 minutes), and profile details fill in after
        // the rows appear, so this polls until every title matches.
        waitFor { matches.title(0) == "Bob" && matches.title(1) == "Anonymous" && matches.title(2) == "Profile deleted" && matches.title(3) == hidden }
        // A deleted profile's card takes no taps.
        assertTrue(!matches.holder(2).itemView.isClickable)
    }

    @Test
    fun superLikesReceivedListAndOpenTheProfile() {
        // Only the super like is listed; the plain like is left out.
        like("plain", 0)
        like("star", 1, superLike = true)
        val superLikes = open(GalteRexFragment())
        waitFor { superLikes.list().adapter!!.itemCount == 1 }
        assertEquals(View.GONE, superLikes.requireView().findViewById<View>(R.id.likes_progress).visibility)
        superLikes.holder(0).itemView.performClick()
        assertEquals("star", shadowOf(superLikes.requireActivity()).nextStartedActivity.getStringExtra("profile_id"))
    }

    @Test
    fun emptyListsShowTheEmptyStateAndNoSpinner() {
        val matches = open(MatchedLikesFragment())
        // With no likes stored, the matches list shows its empty view and hides the spinner.
        waitFor { matches.requireView().findViewById<View>(R.id.likes_empty_view).visibility == View.VISIBLE }
        assertEquals(View.GONE, matches.requireView().findViewById<View>(R.id.likes_progress).visibility)

        val superLikes = open(GalteRexFragment())
        // The super-likes list is only checked to end with no rows and no spinner.
        waitFor { superLikes.requireView().findViewById<View>(R.id.likes_progress).visibility == View.GONE }
        assertEquals(0, superLikes.list().adapter!!.itemCount)
    }
}
