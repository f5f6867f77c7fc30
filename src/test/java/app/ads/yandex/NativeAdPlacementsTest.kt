/*
 * Checks the native ad placements in the photo feed and in the Home card pager against a
 * NativeAdLoader whose ad type and failure are set per test. Each test looks at which pages appear
 * and which analytics events are logged. Feed tests seed photos into FirestoreMemoryStore and host
 * FeedFragment in PhotoPageHostActivity. Home tests build a signed-in user with saved preferences
 * and seeded candidates, then start MainActivity. Loading and paging finish asynchronously, so
 * every check goes through waitFor, which pumps the main looper until a condition holds.
 */
package app.ads.yandex

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.chat.model.AdFeedItem
import app.chat.model.PhotoFeedItem
import app.nativeads.ui.NativeAdFragment
import app.nativeads.ui.NativeAdSimpleFragment
import app.profile.UserCardFragment
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.database.DatabaseMemoryStore
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.MainActivity
import com.ixvevel.android.ui.screens.home.HomeFragment
import com.ixvevel.android.ui.screens.feed.FeedFragment
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdType
import feed.detail.PhotoPageHostActivity
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The native ads of the feed (FeedFragment) and of the Home card pager (MainActivity), on the ad stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NativeAdPlacementsTest {
    @Before
    fun setUp() {
        FirestoreMemoryStore.clear()
        // A null failure lets ads load normally; tests that want a failed request set it after
        // this reset.
        NativeAdLoader.failure = null
        Firebase.analytics.events.clear()
        // CONTENT is the default ad type, and only the card pager test switches to APP_INSTALL.
        NativeAdLoader.adType = NativeAdType.CONTENT
    }

    private fun <T : Fragment> open(fragment: T): T {
        val activity = Robolectric.buildActivity(PhotoPageHostActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view and view model exist by the
        // time open returns.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
        return fragment
    }

    /**
     * Idles the main looper every 10 ms for up to 10 s, then asserts the condition once more, so a
     * timeout fails the test instead of passing silently.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    /**
     * True when any logged event has this name and an ad_unit_name parameter equal to unit; an
     * event without params never matches.
     */
    private fun logged(name: String, unit: String) =
        Firebase.analytics.events.any { it.name == name && it.params?.getString("ad_unit_name") == unit }

    /**
     * Stores a public photo whose caption equals its id, which lets a test identify feed pages by
     * caption.
     */
    private fun photo(id: String) = FirestoreMemoryStore.set(
        "users/ann/photos/$id",
        mapOf("creator" to "ann", "caption" to id, "url" to "", "likes" to 0L, "is_public" to true, "timestamp" to Timestamp(Date())),
    )

    @Test
    fun feedAdPageBindsTheAdAndLogsItsImpressionAndClick() {
        photo("p1")
        val feed = open(FeedFragment.newInstance())
        // With one photo stored, an ad item as the last page means the view model appended the ad
        // after the photos.
        waitFor { feed.viewModel.pages.lastOrNull() is AdFeedItem }
        // The adapter must also reach two items before page 1 can be selected.
        waitFor { feed.binding.viewPager.adapter!!.itemCount == 2 }
        feed.binding.viewPager.currentItem = 1
        // ViewPager2 creates the ad page's fragment only when it is needed, so this waits until
        // that fragment is attached and has its view.
        waitFor { feed.childFragmentManager.fragments.any { it is NativeAdSimpleFragment && it.view != null } }
        val page = feed.childFragmentManager.fragments.filterIsInstance<NativeAdSimpleFragment>().first()

        // Load and impression events must already be logged once the ad page has a view; the click
        // event is checked only after the action button is pressed.
        assertTrue(logged("ad_load", "R-M-2146604-3"))
        assertTrue(logged("ad_impression", "R-M-2146604-3"))
        page.requireView().findViewById<View>(R.id.actionButton).performClick()
        assertTrue(logged("ad_click", "R-M-2146604-3"))
    }

    @Test
    fun aFailedFeedAdLeavesOnlyThePhotos() {
        NativeAdLoader.failure = AdRequestError(3, "no fill")
        photo("p1")
        // Counts requests before opening, so the wait can tell that a new request was made even if
        // the list already holds entries.
        val requests = NativeAdLoader.requests.size
        val feed = open(FeedFragment.newInstance())
        waitFor { NativeAdLoader.requests.size > requests && feed.viewModel.pages.isNotEmpty() }
        // One more idle lets any page change that follows the failed request settle before the
        // pages are compared.
        shadowOf(Looper.getMainLooper()).idle()
        // Every page is cast to PhotoFeedItem, so a leftover ad item would fail here with a
        // ClassCastException.
        assertEquals(listOf("p1"), feed.viewModel.pages.map { (it as PhotoFeedItem).photo.caption })
    }

    /** Ann (a man looking for women) on MainActivity's Home tab, with [women] searching; gives the Home fragment. */
    private fun homeWith(women: Int): HomeFragment {
        BackendServer.start()
        AuthStandIn.reset()
        DatabaseMemoryStore.INSTANCE.clear()
        ConnectionListener.instance.active = false
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        shadowOf(Looper.getMainLooper()).idle()
        // AppConfig.userId is set to the new account's uid before MainActivity starts.
        AppConfig.userId = Firebase.auth.currentUser!!.uid
        // Clears every stored preference, then saves a nickname, marks the first start as done and
        // sets userSex 0 and searchSex 1. The seeded candidates below carry female/male search
        // fields to pair with these settings.
        runBlocking { AppConfig.getDataStore().edit { it.clear(); it[UserPreferenceKeys.nickname] = "Ann"; it[UserPreferenceKeys.firstStart] = false
            it[UserPreferenceKeys.userSex] = 0; it[UserPreferenceKeys.searchSex] = 1 } }
        (1..women).forEach {
            // Each candidate u1..uN gets a profile, a search entry and a connection entry whose id
            // is "elsewhere".
            FirestoreMemoryStore.set("users/u$it", mapOf("nickname" to "User $it", "birthday" to Timestamp(Date())))
            FirestoreMemoryStore.set("search/u$it", mapOf("nickname" to "User $it", "language" to "en", "gender" to "female", "search_gender" to "male"))
            DatabaseMemoryStore.INSTANCE.set(listOf("connection", "u$it"), mapOf("id" to "elsewhere"))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        // The Home fragment is looked up by its tag, so it must already be added once setup()
        // returns.
        return activity.supportFragmentManager.findFragmentByTag("fragment_home") as HomeFragment
    }

    @Test
    fun cardPagerShowsAnAppInstallAdPageAfterThePeople() {
        NativeAdLoader.adType = NativeAdType.APP_INSTALL
        val home = homeWith(2)
        waitFor { home.childFragmentManager.fragments.any { it is NativeAdFragment && it.view != null } }
        val page = home.childFragmentManager.fragments.filterIsInstance<NativeAdFragment>().first()
        // Two seeded candidates give exactly two user card pages next to the ad page.
        assertEquals(2, home.childFragmentManager.fragments.count { it is UserCardFragment })
        assertTrue(logged("ad_impression", "R-M-XXXXXXX-X"))
        page.requireView().findViewById<View>(R.id.actionButton).performClick()
        assertTrue(logged("ad_click", "R-M-XXXXXXX-X"))
    }

    @Test
    fun aFailedCardAdLeavesOnlyThePeople() {
        NativeAdLoader.failure = AdRequestError(3, "no fill")
        val requests = NativeAdLoader.requests.size
        val home = homeWith(2)
        val pager = home.requireView().findViewById<ViewPager2>(R.id.viewPager)
        // Waits for a new ad request and for exactly two child fragments, the two user cards.
        waitFor { NativeAdLoader.requests.size > requests && home.childFragmentManager.fragments.size == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        // The adapter holds only the two people, because a failed ad adds no page.
        assertEquals(2, pager.adapter!!.itemCount)
        assertTrue(home.childFragmentManager.fragments.all { it is UserCardFragment })
    }
}
