/*
 * A single Robolectric test for the matches list. Firestore is seeded with one matched and one
 * unmatched like. The test lays the RecyclerView out by hand until the first row shows Bob's
 * nickname, then checks that only the matched like is listed and that tapping the row starts an
 * activity for that profile.
 */
package com.ixvevel.android.ui.screens.matchedlikes

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ads.yandex.AppConfig
import app.likes.ProgressHolder
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirestoreMemoryStore
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MatchedLikesActivityTest {
    @Test
    fun showsAMatchedLikeAndATapOpensThatProfile() {
        FirestoreMemoryStore.clear()
        AppConfig.userId = "me"
        FirestoreMemoryStore.set("users/bob", mapOf("nickname" to "Bob", "avatar" to ""))
        // Only bob's like is matched, so ann's like must not be listed and the adapter must hold
        // exactly one item.
        FirestoreMemoryStore.set("users/me/likes/bob", mapOf("is_matched_like" to true, "is_super_like" to false, "timestamp" to Timestamp(Date())))
        FirestoreMemoryStore.set("users/me/likes/ann", mapOf("is_matched_like" to false, "is_super_like" to false, "timestamp" to Timestamp(Date())))

        val intent = Intent(RuntimeEnvironment.getApplication(), MatchedLikesActivity::class.java)
        val activity = Robolectric.buildActivity(MatchedLikesActivity::class.java, intent).setup().get()
        val list = activity.binding.recyclerView
        // The RecyclerView is not laid out on its own here, so each call measures it 1080 px wide
        // with unspecified height and lays it out. Position 0 then has a view holder, or null
        // before data arrives.
        fun holder(): ProgressHolder? {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            list.layout(0, 0, 1080, list.measuredHeight)
            return list.findViewHolderForAdapterPosition(0) as ProgressHolder?
        }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds until row 0's title reads Bob; the asserts below then give a
        // clear failure if it never does.
        while ((holder()?.binding?.titleText as TextView?)?.text?.toString() != "Bob" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Bob", (holder()!!.binding.titleText as TextView).text.toString())
        assertEquals("Matches", activity.supportActionBar!!.title)
        assertTrue(activity.binding.progressBar.visibility != View.VISIBLE)

        holder()!!.itemView.performClick()
        // The tapped row must start an activity carrying the liked user's id as profile_id.
        assertEquals("bob", shadowOf(activity).nextStartedActivity.getStringExtra("profile_id"))
    }
}
