/*
 * Opens MainActivity, switches its bottom bar to the profile tab and checks the ProfileFragment
 * shown there. The checks cover the paged photo grid, the user's own profile card, the prompt for
 * an anonymous user, and a photo upload that comes back into the grid. There is no shared setup.
 * openProfileTab resets auth and the document store, creates a user, seeds a profile with the
 * requested number of photos and returns the fragment found by its tag. The anonymous test builds
 * its own state instead. Results are awaited with waitFor, which keeps idling the main looper
 * until a condition holds or ten seconds pass.
 */
package com.ixvevel.android.ui.screens.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import app.ads.yandex.AppConfig
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.MainActivity
import com.ixvevel.android.ui.screens.UploadPhotoActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 11 job 1: the Profile tab as MainActivity's bottom bar shows it. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ProfileTabTest {
    /**
     * Runs only the main-looper tasks that are already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 10 ms up to a ten-second deadline and returns the last check, so a timeout
     * surfaces as a failed assertion.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        return done()
    }

    /**
     * Each call begins from an empty auth and store, so a test calls it once with the photo count
     * it needs.
     */
    private fun openProfileTab(photos: Int): ProfileFragment {
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        idle()
        val me = Firebase.auth.currentUser!!.uid
        AppConfig.userId = me
        // After this assignment the test waits until AppConfig.getNickname returns the same value
        // before building the screen.
        AppConfig.serverUrl = "Ann"
        assertTrue(waitFor { AppConfig.getNickname() == "Ann" })
        // Thirty years and two days before now, so the thirtieth birthday has already passed and
        // the card's age reads 30.
        val born = Timestamp(Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, -2) }.time)
        // The photo count is stored as a Long, the type Firestore keeps integer numbers in.
        FirestoreMemoryStore.set("users/$me", mapOf("nickname" to "Ann", "information" to "see https://example.com", "gender" to "female", "birthday" to born, "photos" to photos.toLong()))
        for (i in 1..photos) {
            // Photo p<i> is i minutes old, so p1 is the newest and p12 the oldest; the viewer
            // check expects p1 at grid position 0.
            FirestoreMemoryStore.set("users/$me/photos/p$i", mapOf("creator" to me, "caption" to "Sea", "url" to "", "likes" to 0L, "timestamp" to Timestamp(java.util.Date(System.currentTimeMillis() - i * 60_000L))))
        }
        // The fragment is looked up by tag only after the navigation item is selected and the
        // looper idled, because the fragment transaction runs on the looper.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.mainNavigationBar).selectedItemId = R.id.bottomNavProfile
        idle()
        return activity.supportFragmentManager.findFragmentByTag("fragment_profile") as ProfileFragment
    }

    @Test
    fun thePhotoGridPagesOnWhenScrolledToItsEnd() {
        val fragment = openProfileTab(12)
        // With twelve photos the first page holds ten; scrolling the container to its child's full
        // height reaches the end, and the next load brings the count to twelve.
        assertTrue(waitFor { fragment.photoAdapter.itemCount == 10 })
        val scroll = fragment.binding.contentContainer
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        // A drawn frame tells the tree observer of the scroll; Robolectric's windows draw none, so that call is made here.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
        assertTrue(waitFor { fragment.photoAdapter.itemCount == 12 })
    }

    @Test
    fun showsTheOwnProfileOpensAPhotoAndAsksAnUnverifiedUserToVerifyBeforeAdding() {
        val fragment = openProfileTab(1)
        val activity = fragment.requireActivity()
        // On the user's own tab, the fragment's profile id is the signed-in uid.
        assertEquals(AppConfig.userId, fragment.profileID)
        assertTrue(waitFor { fragment.binding.toolbar.title == "Ann" && fragment.photoAdapter.itemCount == 1 })
        val card = fragment.binding.contentContainer
        // Gender and age share one text: female is shown as Woman, and the birthday seeded above
        // gives 30 years.
        assertTrue(waitFor { card.findViewById<android.widget.TextView>(R.id.text_gender_age)?.text == "Woman ● 30 years" })
        assertEquals("see https://example.com", card.findViewById<android.widget.TextView>(R.id.text_information).text.toString())

        // A photo of the grid opens in the viewer.
        val grid = card.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_photos)
        // The grid is measured 1080 wide with an unspecified height (a spec of 0) and laid out, so
        // its first item gets a view holder to click; a RecyclerView that has not been laid out
        // has none.
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), 0)
        grid.layout(0, 0, 1080, grid.measuredHeight)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The viewer receives the photo's document id in the id extra.
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals("com.ixvevel.android.ui.screens.photo.PhotoViewerActivity", viewer.component!!.className)
        assertEquals("p1", viewer.getStringExtra("id"))

        // Adding a photo with an unverified e-mail asks to verify; confirming resends the e-mail.
        card.findViewById<android.view.View>(R.id.add_photo).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the dialog sends a VERIFY_EMAIL message to the account's address, which
        // AuthStandIn records in sentEmails.
        assertTrue(AuthStandIn.sentEmails.any { it.email == "ann@example.com" && it.kind == AuthStandIn.EmailKind.VERIFY_EMAIL })
    }

    @Test
    fun anAnonymousUsersOwnTabOffersAProfileThroughTheOptionsScreen() {
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        // Nothing is seeded for this user; the document store was just cleared.
        Firebase.auth.signInAnonymously()
        idle()
        // An anonymous sign-in keeps no profile: the store holds no user_auth.
        kotlinx.coroutines.runBlocking { AppConfig.getDataStore().edit { it.clear() } }
        AppConfig.userId = Firebase.auth.currentUser!!.uid
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.mainNavigationBar).selectedItemId = R.id.bottomNavProfile
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("fragment_profile") as ProfileFragment
        // The p_pa_bt button appears only after loading, so the test polls for it; clicking it
        // starts OptionsActivity with FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue(waitFor { fragment.binding.contentContainer.findViewById<android.view.View>(R.id.p_pa_bt) != null })
        fragment.binding.contentContainer.findViewById<android.view.View>(R.id.p_pa_bt).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.ixvevel.android.ui.screens.OptionsActivity", next.component!!.className)
        assertTrue(next.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun aPhotoUploadedFromTheTabShowsInItsGridAtOnce() {
        BackendServer.start()
        val fragment = openProfileTab(0)
        // The e-mail is confirmed through the last sent link and the user reloaded, so the
        // add-photo click goes to the picker rather than to the verify dialog seen in the previous
        // test.
        Firebase.auth.currentUser!!.sendEmailVerification()
        AuthStandIn.confirmEmail(AuthStandIn.sentEmails.last().link)
        Firebase.auth.currentUser!!.reload()
        // Waiting for a Public profile ensures the fragment has loaded it before the add button is
        // used.
        assertTrue(waitFor { fragment.viewModel.profileFlow.value is com.ixvevel.android.domain.models.Profile.Public })
        val activity = fragment.requireActivity()
        fragment.binding.contentContainer.findViewById<android.view.View>(R.id.add_photo).performClick()
        val picked = java.io.File.createTempFile("pick", ".png", activity.cacheDir)
        // An 8 by 8 PNG in the cache directory is the image returned, as a file URI, to the picker
        // request the click started.
        picked.outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle()

        // The fragment then starts UploadPhotoActivity for a result, and that same intent is used
        // to build the upload screen.
        val upload = shadowOf(activity).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(UploadPhotoActivity::class.java, upload).setup().get()
        screen.binding.caption.setText("Sea")
        screen.binding.sendButton.performClick()
        assertTrue(waitFor { screen.isFinishing })
        // The upload screen's result code and intent are handed back to the tab as its activity
        // result, after which the grid must show the one new photo straight away.
        shadowOf(activity).receiveResult(upload, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(waitFor { fragment.binding.contentContainer.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_photos)?.adapter?.itemCount == 1 })
    }
}
