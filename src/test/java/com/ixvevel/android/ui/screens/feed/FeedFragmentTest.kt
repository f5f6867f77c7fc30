/*
 * Robolectric tests for the Feed tab. Photo documents are seeded into the Firestore store,
 * FeedFragment is committed into PhotoPageHostActivity's fragment container, and the tests poll
 * until the view model's pages and the pager's adapter reflect them. With two photos, the expected
 * pages are the newest first, the older one, then an ad page. With no photos, the empty view shows
 * and the adapter holds no items.
 */
package com.ixvevel.android.ui.screens.feed

import android.os.Looper
import android.view.View
import app.chat.model.AdFeedItem
import app.chat.model.PhotoFeedItem
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import feed.detail.PhotoDetailFragment
import feed.detail.PhotoPageHostActivity
import java.util.Date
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

/** The Feed tab as MainActivity hosts it: FeedFragment in the fragment container above the bottom bar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedFragmentTest {
    @Before
    fun setUp() {
        FirestoreMemoryStore.clear()
        // Clears any failure set on NativeAdLoader, so each test starts with the same ad loader
        // state.
        NativeAdLoader.failure = null
    }

    /**
     * Writes a public photo whose caption is its id and whose timestamp is minutesAgo minutes
     * before now, so relative ages decide the order.
     */
    private fun photo(user: String, id: String, minutesAgo: Long) = FirestoreMemoryStore.set(
        "users/$user/photos/$id",
        mapOf(
            "creator" to user, "caption" to id, "url" to "", "likes" to 0L, "is_public" to true,
            "timestamp" to Timestamp(Date(System.currentTimeMillis() - minutesAgo * 60_000)),
        ),
    )

    private fun open(): FeedFragment {
        val activity = Robolectric.buildActivity(PhotoPageHostActivity::class.java).setup().get()
        val feed = FeedFragment.newInstance()
        // commitNow attaches the fragment and creates its view before open() returns, so the
        // bindings can be read at once.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, feed).commitNow()
        return feed
    }

    /**
     * Polls for up to 10 seconds, idling the main looper between checks, then asserts, so a
     * condition that never holds fails the test.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    @Test
    fun photosPageInNewestFirstWithAnAdAfterThem() {
        photo("ann", "old", 30)
        photo("bob", "new", 5)
        val feed = open()
        // Two photos give three pages. The photo 5 minutes old comes before the one 30 minutes
        // old, and the ad comes last.
        waitFor { feed.viewModel.pages.size == 3 }
        assertEquals(listOf("new", "old"), feed.viewModel.pages.filterIsInstance<PhotoFeedItem>().map { it.photo.caption })
        assertTrue(feed.viewModel.pages.last() is AdFeedItem)
        waitFor { feed.binding.viewPager.adapter!!.itemCount == 3 }
        assertEquals(View.GONE, feed.binding.progressView.visibility)
        // The first page shown is the newest photo's detail page.
        waitFor { feed.childFragmentManager.fragments.any { it is PhotoDetailFragment } }
        val first = feed.childFragmentManager.fragments.filterIsInstance<PhotoDetailFragment>().first()
        assertEquals(0, feed.binding.viewPager.currentItem)
        assertNotNull(first.view)
    }

    @Test
    fun anEmptyFeedShowsTheEmptyView() {
        val feed = open()
        // The empty text view is looked up inside rootLayout, and the pager must show no items.
        waitFor { feed.binding.rootLayout.findViewById<View>(R.id.feedEmptyText) != null }
        assertEquals(View.GONE, feed.binding.progressView.visibility)
        assertEquals(0, feed.binding.viewPager.adapter!!.itemCount)
    }
}
