/*
 * Tests FeedViewModel's page loading, and the binding of a native ad page, against the in-memory
 * Firestore and the NativeAdLoader class, whose failure and adType fields set how ad requests turn
 * out. load() starts one model load on the main dispatcher and keeps idling the main looper until
 * a condition holds. These fields are static, so setUp and tearDown reset them around every test.
 */
package feedscreen

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.ads.yandex.NativeAdFetcher
import app.ads.yandex.YandexNativeAdHolder
import app.chat.model.AdFeedItem
import app.chat.model.PhotoFeedItem
import app.nativeads.ui.NativeAdFragment
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdType
import feed.ProgressState
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedViewModelTest {
    @Before
    fun setUp() {
        FirestoreMemoryStore.clear()
        // With no failure and the CONTENT type, every test starts from successful content ads
        // unless it changes them.
        NativeAdLoader.failure = null
        NativeAdLoader.adType = NativeAdType.CONTENT
    }

    @After
    fun tearDown() {
        // failure is cleared again so a failed ad set by one test cannot leak into tests in other
        // classes.
        NativeAdLoader.failure = null
    }

    /**
     * The timestamp is minutesAgo before now: 5 gives 300,000 ms earlier.
     */
    private fun photo(user: String, id: String, minutesAgo: Long, public: Boolean = true) =
        FirestoreMemoryStore.set(
            "users/$user/photos/$id",
            mapOf(
                "creator" to user, "caption" to id, "url" to "", "likes" to 0L, "is_public" to public,
                "timestamp" to Timestamp(Date(System.currentTimeMillis() - minutesAgo * 60_000)),
            ),
        )

    /** Starts one page load and waits (idling the main looper, where the stand-ins answer) until [done]. */
    private fun load(model: FeedViewModel, done: () -> Boolean) {
        // Waits for at most 10 s and asserts nothing itself; the callers check the result.
        model.viewModelScope.launch(Dispatchers.Main) { model.load() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun failedAdIsSkippedAndAnEmptyFeedShowsTheEmptyState() {
        // Every ad request fails, so the feed can only hold the one photo stored below.
        NativeAdLoader.failure = AdRequestError(1, "no fill")
        photo("ann", "only", 5)
        val model = FeedViewModel()
        load(model) { model.pages.isNotEmpty() }
        // The extra idle, the 200 ms wait and the second idle give a late ad page time to appear
        // before the size is checked.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, model.pages.size)
        assertTrue(model.pages.single() is PhotoFeedItem)

        FirestoreMemoryStore.clear()
        val empty = FeedViewModel()
        // With the store cleared there are no photos, so the load must end in the EMPTY state.
        load(empty) { empty.progress.value == ProgressState.EMPTY }
        assertEquals(ProgressState.EMPTY, empty.progress.value)
    }

    @Test
    fun anInstallAdPageBindsTheLoadedAd() {
        NativeAdLoader.adType = NativeAdType.APP_INSTALL
        var holder: YandexNativeAdHolder? = null
        // The ad is fetched off the main thread while this loop idles the main looper, where the
        // loader answers. If the 5 s run out, holder stays null and the !! below throws.
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.IO) {
            holder = NativeAdFetcher("R-M-2146604-3").fetchAd() as YandexNativeAdHolder
        }
        val deadline = System.currentTimeMillis() + 5_000
        while (holder == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A plain FragmentActivity hosts the page, with the fetched holder as its listener.
        val page = NativeAdFragment().apply { listener = holder }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertNotNull(page.requireView().findViewById(R.id.mediaView))
        // A close callback on the holder shows that the page bound the ad.
        assertNotNull(holder!!.closeCallback)
    }
}
