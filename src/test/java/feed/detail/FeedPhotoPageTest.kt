/*
 * Drives the feed's photo page, PhotoDetailFragment, inside a small activity laid out like the
 * Feed tab, with BackendServer and FirestoreMemoryStore behind it. setUp clears auth and the
 * store, stores Bob's profile and his photo p1, then signs up a new account whose uid becomes me.
 * Each test opens the page with a Photo in its arguments, acts on the bound views or the overflow
 * handler, and then checks the views or the documents the backend writes. Server replies arrive on
 * another thread, so every check that needs one goes through waitFor.
 */
package feed.detail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.ads.yandex.AppConfig
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.google.firebase.firestore.GeoPoint
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Photo
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem

/** Hosts the feed's photo page the way the Feed tab does: under MainActivity's bottom bar. */
class PhotoPageHostActivity : AppCompatActivity() {
    /**
     * The theme is set before super.onCreate, so the bar and the views built below are created
     * with it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Ixvevel)
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Width -1 is MATCH_PARENT; height 0 with weight 1 makes the container take all the
            // height the bar leaves free. open() replaces its content by this ID.
            addView(FrameLayout(context).apply { id = R.id.fragmentContainer }, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(BottomNavigationView(context).apply { id = R.id.mainNavigationBar })
        })
    }
}

/**
 * Native graphics gives real text measurement, which longCaptionExpandsOnTap needs to get a
 * shortened caption.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedPhotoPageTest {
    private lateinit var me: String
    /**
     * Matches the document stored at users/bob/photos/p1 in setUp: creator bob, the same caption,
     * an empty URL, 3 likes and the same timestamp.
     */
    private val photo = Photo("p1", "bob", "Sunset over the bay", "", 3L, Timestamp.now(), GeoPoint(48.85, 2.35))

    @Before
    fun setUp() {
        // Runs before every test so that backend.baseUrl points at the running server in this
        // sandbox; the like, report and delete calls below write into the store checked by the
        // tests.
        BackendServer.start()
        // Both are cleared so that accounts and documents from an earlier test do not carry over.
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        // The nickname "Bob" is the text the author label is expected to show.
        FirestoreMemoryStore.set("users/bob", mapOf("nickname" to "Bob", "likes" to 0L))
        FirestoreMemoryStore.set(
            "users/bob/photos/p1",
            mapOf("creator" to "bob", "caption" to photo.caption, "url" to "", "likes" to 3L, "timestamp" to photo.timestamp),
        )
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        // Sign-up completes through the main looper, so it is idled before currentUser is read;
        // without this, the !! on the next line could throw.
        idle()
        me = Firebase.auth.currentUser!!.uid
        AppConfig.userId = me
    }

    /**
     * Runs every task queued on the main looper up to now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 s, idling the looper and sleeping 10 ms each round, because replies from
     * the server thread need real time to arrive. The final assert checks the condition once more,
     * so a timeout fails the test.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    /**
     * setup() takes the activity through create, start and resume. commitNow attaches the fragment
     * at once, so its binding can be used as soon as this returns. The photo goes in under the
     * "feed_item" key.
     */
    private fun open(page: Photo = photo): Pair<PhotoPageHostActivity, PhotoDetailFragment> {
        val activity = Robolectric.buildActivity(PhotoPageHostActivity::class.java).setup().get()
        val fragment = PhotoDetailFragment().apply { arguments = Bundle().apply { putParcelable("feed_item", page) } }
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
        idle()
        return activity to fragment
    }

    @Test
    fun pageShowsAuthorCaptionPlaceAndLikes() {
        // The geocoder answer is set before open(), so the page's lookup for the photo's point
        // returns this single address.
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.US).apply {
            countryName = "France"; locality = "Paris"; thoroughfare = "Rue de Rivoli"; subThoroughfare = "5"
        }))
        val (_, page) = open()

        // The author's nickname is read from users/bob, so the test waits for it. The page shows
        // it in photoProgressIcon.
        waitFor { page.binding.photoProgressIcon.text.toString() == "Bob" }
        assertEquals("Sunset over the bay", page.binding.photoCaption.text.toString())
        assertEquals("3", page.binding.photoLikesCount.text.toString())
        // Country and locality fill the first line and thoroughfare and subThoroughfare the
        // second: "France, Paris" and "Rue de Rivoli, 5".
        waitFor { page.binding.photoLocationIcon.text.toString() == "France, Paris\nRue de Rivoli, 5" }
    }

    @Test
    fun longCaptionExpandsOnTap() {
        // 12 copies of a 37-character sentence, trimmed, gives 443 characters, far more than fit
        // in a few lines at 600 px.
        val caption = "A long walk along the bay at sunset. ".repeat(12).trim()
        val (_, page) = open(Photo("p1", "bob", caption, "", 3L))
        val view = page.binding.photoCaption
        // Width is exactly 600 px. A height spec of 0 means UNSPECIFIED, so the view picks its own
        // height, and layout uses that height.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY), 0)
        view.layout(0, 0, 600, view.measuredHeight)
        // A shortened caption is the only thing that makes the text shorter than the full caption.
        assertTrue(view.text.length < caption.length)

        view.performClick()

        // startsWith accepts the full caption followed by any extra text.
        assertTrue(view.text.toString().startsWith(caption))
    }

    @Test
    fun likeThenUnlikeReachTheServer() {
        val (_, page) = open()
        // This is the path where BackendServer.photoLike stores a like: under the photo, keyed by
        // the liker's uid.
        val like = "users/bob/photos/p1/likes/$me"

        page.binding.photoLikeIcon.performClick()
        // This is checked straight after the click, before any waiting, so the count must change
        // before the server replies.
        assertEquals("4", page.binding.photoLikesCount.text.toString())
        waitFor { FirestoreMemoryStore.get(like) != null }
        waitFor { page.binding.photoLikeIcon.isSelected }

        page.binding.photoLikeIcon.performClick()
        waitFor { FirestoreMemoryStore.get(like) == null }
        waitFor { !page.binding.photoLikeIcon.isSelected }
        // After the unlike the count must return to the stored 3, not stay at 4.
        assertEquals("3", page.binding.photoLikesCount.text.toString())
    }

    @Test
    fun doubleTapOnThePhotoLikesIt() {
        val (_, page) = open()
        // Stands in for the loaded image: a photo that hasn't loaded can't be liked this way.
        page.binding.photoImageView.setImageDrawable(ColorDrawable(Color.GRAY))
        // Two clicks in a row act as the double tap.
        page.binding.photoImageView.performClick()
        page.binding.photoImageView.performClick()
        assertEquals("4", page.binding.photoLikesCount.text.toString())
        waitFor { FirestoreMemoryStore.get("users/bob/photos/p1/likes/$me") != null }
    }

    @Test
    fun authorNameOpensTheAuthorsProfile() {
        val (activity, page) = open()
        // The nickname extra can only be "Bob" after the profile has loaded, so the test waits for
        // it before clicking.
        waitFor { page.binding.photoProgressIcon.text.toString() == "Bob" }

        page.binding.photoProgressIcon.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.ixvevel.android.ui.screens.profile.ProfileActivity", started.component!!.className)
        assertEquals("bob", started.getStringExtra("profile_id"))
        assertEquals("Bob", started.getStringExtra("nickname"))
    }

    @Test
    fun overflowDeletesOwnPhotoAndReportsAnothers() {
        val (_, page) = open()
        // true means the handler accepted the item. BackendServer.report then stores a document
        // under reports/.
        assertTrue(page.onOverflowItemClick(RoboMenuItem(R.id.photoReport)))
        waitFor { FirestoreMemoryStore.documents { it.startsWith("reports/") }.isNotEmpty() }
        // single() also checks that exactly one report was written.
        val report = FirestoreMemoryStore.documents { it.startsWith("reports/") }.single().second
        assertEquals("p1", report["publication_id"])
        assertEquals("bob", report["profile_id"])

        // BackendServer.deleteUserPhoto answers 404 unless the photo exists under the caller's own
        // uid, so this document is stored first.
        FirestoreMemoryStore.set("users/$me/photos/mine", mapOf("creator" to me, "url" to "", "likes" to 0L))
        val (_, own) = open(Photo("mine", me, "", "", 0L))
        assertTrue(own.onOverflowItemClick(RoboMenuItem(R.id.photoDelete)))
        waitFor { FirestoreMemoryStore.get("users/$me/photos/mine") == null }
        // Deletion only touches the caller's photos, so Bob's photo must still be there.
        assertNotNull(FirestoreMemoryStore.get("users/bob/photos/p1"))
    }
}
