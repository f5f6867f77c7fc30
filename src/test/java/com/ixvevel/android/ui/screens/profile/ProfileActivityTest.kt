/*
 * Drives ProfileActivity under Robolectric, opening it from extras or from its profile link, and
 * checks what each kind of profile shows and what the like, super-like and menu actions write.
 * setUp starts BackendServer, wipes AuthStandIn and FirestoreMemoryStore, creates and signs in a
 * user, points AppConfig at that uid and seeds two user documents, so every test starts from the
 * same state. Each test opens the activity and reaches the ProfileFragment through its container.
 * It then acts on the fragment's binding or the activity menu. Finally it polls the store, the
 * view model or the view tree with waitFor, because results only appear after the main looper has
 * been idled.
 */
package com.ixvevel.android.ui.screens.profile

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ads.yandex.AppConfig
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** Issue 11's jobs through ProfileActivity, opened with the extras or the link the program gives it. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    /**
     * Uid of the user created in setUp; tests compare it with the fragment's profile id and build
     * store paths such as users/<uid>/black_list from it.
     */
    private lateinit var me: String

    @Before
    fun setUp() {
        BackendServer.start()
        // Wiping auth and the document store means each test has one fresh user and only the two
        // documents seeded below.
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        // Idled before currentUser is read, since the !! would throw if the account creation had
        // not finished.
        idle()
        me = Firebase.auth.currentUser!!.uid
        AppConfig.userId = me
        // Zero means no super like has been sent yet; superLikeGoesOutOncePer24Hours needs that
        // for its first super like and then waits for the value to turn positive.
        AppConfig.lastSyncTime = 0L
        // The signed-in user's own document and a second profile with id bob, which most tests
        // open.
        FirestoreMemoryStore.set("users/$me", mapOf("nickname" to "Ann"))
        FirestoreMemoryStore.set("users/bob", mapOf("nickname" to "Bob"))
    }

    /**
     * Runs the main-looper tasks that are already due; it does not wait for work on other threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (the stand-ins answer from other threads). */
    private fun waitFor(done: () -> Boolean): Boolean {
        // Ten seconds with a 10 ms sleep per pass is at most about a thousand passes; the final
        // done() gives the real outcome, so a timeout shows up as a failed assertTrue rather than
        // a hang.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        return done()
    }

    /**
     * setup() takes the activity through create, start and resume; the trailing idle lets posted
     * work such as fragment transactions run before the fragment is looked up.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get().also { idle() }

    /**
     * The profile_id and nickname extras tell the activity which profile to show.
     */
    private fun openProfile(id: String, nickname: String = "") = open(
        Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java).putExtra("profile_id", id).putExtra("nickname", nickname)
    )

    private fun fragmentOf(activity: ProfileActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.profileFragmentContainer) as ProfileFragment

    /**
     * Walks the view tree depth first and is true as soon as any TextView's text equals the given
     * text exactly; views that are neither TextView nor ViewGroup never match.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /** The header's title: the collapsing toolbar draws its own while its title is enabled, else the toolbar's shows. */
    private fun shownTitle(fragment: ProfileFragment) = with(fragment.binding) {
        (if (collapsingToolbar.isTitleEnabled) collapsingToolbar.title else toolbar.title).toString()
    }

    /**
     * Presses the positive button of the most recently shown dialog, then idles so the work its
     * click handler posts can run.
     */
    private fun confirmLatestDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun opensAnotherProfileFromExtrasOrFromItsLink() {
        // The title is awaited because the name shows only after the profile has loaded; a
        // non-null parent means the like button is attached to the layout for another user's
        // profile.
        val fromExtras = fragmentOf(openProfile("bob", "Bob"))
        assertEquals("bob", fromExtras.profileID)
        assertTrue(waitFor { shownTitle(fromExtras) == "Bob" })
        assertNotNull(fromExtras.binding.actionButton.parent)

        // The same profile reached through an ACTION_VIEW intent whose data is PROFILE_LINK
        // followed by the id must resolve to that id.
        val fromLink = fragmentOf(open(Intent(Intent.ACTION_VIEW, Uri.parse(ProfileActivity.PROFILE_LINK + "bob"))))
        assertEquals("bob", fromLink.profileID)
        assertTrue(waitFor { shownTitle(fromLink) == "Bob" })
    }

    @Test
    fun ownProfileHasNoLikeButtonsAndNoIdOrAPrivateProfileShowsThePlaceholder() {
        // On the user's own profile both like buttons are detached from the layout, so their
        // parents are null.
        val own = fragmentOf(openProfile(me))
        assertNull(own.binding.actionButton.parent)
        assertNull(own.binding.secondaryActionButton.parent)

        // An empty id shows the placeholder text, searched for anywhere in the window's view tree.
        val none = openProfile("")
        assertTrue(shows(none.window.decorView, none.getString(R.string.firebase_database_url)))

        // A document with isPrivate true shows the enable-profile text instead of the profile, and
        // the like button stays detached.
        FirestoreMemoryStore.set("users/eve", mapOf("nickname" to "Eve", "isPrivate" to true))
        val private = openProfile("eve", "Eve")
        assertTrue(waitFor { shows(private.window.decorView, private.getString(R.string.enable_profile_text)) })
        assertNull(fragmentOf(private).binding.actionButton.parent)
    }

    @Test
    fun likeIsSentOnceAndASecondLikeGivesTheMessage() {
        val activity = openProfile("bob", "Bob")
        val fragment = fragmentOf(activity)
        // The first click is made only after the like state has loaded, so that it is taken as a
        // new like.
        assertTrue(waitFor { fragment.viewModel.likeFlow.value != null })

        fragment.binding.actionButton.performClick()
        // The like is written under the liked user's likes collection, keyed by the liker's uid.
        assertTrue(waitFor { FirestoreMemoryStore.get("users/bob/likes/$me") != null })

        // Once the view model reports the like, a second click must show the already-liked
        // message.
        assertTrue(waitFor { fragment.viewModel.likeFlow.value == true })
        // Running animations advance Robolectric's clock in idle(); paused frames keep the snackbar up for the check.
        ShadowChoreographer.setPaused(true)
        fragment.binding.actionButton.performClick()
        idle()
        assertTrue(shows(activity.window.decorView, activity.getString(R.string.profile_already_liked)))
    }

    @Test
    fun superLikeGoesOutOncePer24Hours() {
        val activity = openProfile("bob", "Bob")
        val fragment = fragmentOf(activity)

        // The super like first asks for confirmation; the stored like then carries is_super_like
        // set to true.
        fragment.binding.secondaryActionButton.performClick()
        confirmLatestDialog()
        assertTrue(waitFor { FirestoreMemoryStore.get("users/bob/likes/$me")?.get("is_super_like") == true })

        // A positive lastSyncTime follows the sent super like; with it set, the next click shows
        // the once-a-day message instead.
        assertTrue(waitFor { AppConfig.lastSyncTime > 0L })
        fragment.binding.secondaryActionButton.performClick()
        idle()
        assertTrue(shows(activity.window.decorView, activity.getString(R.string.superlike_once_a_day)))
    }

    @Test
    fun menuBlocksAndReportsAnotherProfile() {
        val activity = openProfile("bob", "Bob")

        // After confirmation, blocking adds the profile's id to the user's black_list collection.
        shadowOf(activity).clickMenuItem(R.id.profileActionBlock)
        confirmLatestDialog()
        assertTrue(waitFor { FirestoreMemoryStore.get("users/$me/black_list/bob") != null })

        // A report is a new document under reports/ whose id is not known in advance, so it is
        // found by its profile_id field.
        shadowOf(activity).clickMenuItem(R.id.profileActionReport)
        confirmLatestDialog()
        assertTrue(waitFor { FirestoreMemoryStore.documents { it.startsWith("reports/") }.any { it.second["profile_id"] == "bob" } })
    }

    @Test
    fun menuCopiesAndSharesTheLinkAndOpensSettingsAndEditProfile() {
        val activity = openProfile(me)

        // Copying the link puts PROFILE_LINK followed by the user's own uid into the first clip
        // item.
        shadowOf(activity).clickMenuItem(R.id.profileShareUrl)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(ProfileActivity.PROFILE_LINK + me, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Sharing starts an ACTION_SEND intent whose text contains that same link.
        shadowOf(activity).clickMenuItem(R.id.profileActionShare)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(ProfileActivity.PROFILE_LINK + me))

        // R.id.d_getter and the edit item are each checked by the class name of the activity they
        // start.
        shadowOf(activity).clickMenuItem(R.id.d_getter)
        assertEquals("com.ixvevel.android.ui.screens.settings.SettingsActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(activity).clickMenuItem(R.id.profileActionEdit)
        assertEquals("com.ixvevel.android.ui.screens.editprofile.EditProfileActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
