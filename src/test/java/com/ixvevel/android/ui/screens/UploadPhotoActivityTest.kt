/*
 * Robolectric tests for UploadPhotoActivity, which publishes a picked image with a caption to the
 * account's photos in Firestore. Each test resets the stores, signs an account in and seeds its
 * users document. open writes a temporary file and passes its URI as image_uri, and send types the
 * caption and presses send. Publishing needs a verified e-mail, which verifyEmail arranges by
 * confirming the link from the last sent e-mail and reloading the user. waitFor polls the main
 * looper for up to ten seconds and then asserts.
 */
package com.ixvevel.android.ui.screens

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import app.ads.yandex.AppConfig
import backend.BackendServer
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.google.firebase.firestore.firestore
import com.ixvevel.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UploadPhotoActivityTest {
    private lateinit var uid: String

    @Before
    fun setUp() {
        BackendServer.start()
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        idle()
        uid = Firebase.auth.currentUser!!.uid
        AppConfig.userId = uid
        FirestoreMemoryStore.set("users/$uid", mapOf("nickname" to "Ann", "photos" to 0L, "isPrivate" to false))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun verifyEmail() {
        Firebase.auth.currentUser!!.sendEmailVerification()
        idle()
        // confirmEmail must succeed; reload then refreshes the signed-in user so the activity sees
        // the verified address.
        assertTrue(AuthStandIn.confirmEmail(AuthStandIn.sentEmails.last().link))
        Firebase.auth.currentUser!!.reload()
        idle()
    }

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    /** As the profile's add-photo button opens it: the picked image under image_uri. */
    private fun open(readable: Boolean = true): UploadPhotoActivity {
        val file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().cacheDir)
        // An 8 × 8 PNG is enough to decode, while the text file gives a picture that cannot be
        // decoded.
        if (readable) file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        else file.writeText("not a picture")
        val intent = Intent().setClassName("com.ixvevel.android", UploadPhotoActivity::class.java.name)
            .putExtra("image_uri", Uri.fromFile(file))
        return Robolectric.buildActivity(UploadPhotoActivity::class.java, intent).setup().get()
    }

    private fun send(activity: UploadPhotoActivity, caption: String) {
        activity.binding.caption.setText(caption)
        activity.binding.sendButton.performClick()
        idle()
    }

    /**
     * Pairs for the documents under this account's photos collection, whose second part is the
     * document's data.
     */
    private fun photos() = FirestoreMemoryStore.documents { it.startsWith("users/$uid/photos/") }

    @Test
    fun publishesThePhotoWithItsCaption() {
        verifyEmail()
        val activity = open()
        send(activity, "Sunset")
        waitFor { activity.isFinishing }
        // Exactly one photo document, holding the caption.
        assertEquals(listOf("Sunset"), photos().map { it.second["caption"] })
        // The feed's collection-group query finds it.
        val feed = Firebase.firestore.collectionGroup("photos").get()
        waitFor { feed.isComplete }
        assertEquals(listOf("Sunset"), feed.result!!.documents.map { it.getString("caption") })
    }

    @Test
    fun tooLongCaptionAndUnverifiedEmailAreRefused() {
        val activity = open()
        send(activity, "Sunset")
        assertEquals(activity.getString(R.string.needs_verified_account), shownSnackbar(activity))

        verifyEmail()
        // 2049 characters, one past 2048, is refused even though the e-mail is now verified.
        send(activity, "x".repeat(2049))
        assertEquals(activity.getString(R.string.write_only_2048_characters), shownSnackbar(activity))
        // Running the main looper once more shows that no delayed step finishes the activity or
        // writes a photo after the refusal.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
        assertTrue(photos().isEmpty())
    }

    @Test
    fun anUnreadablePictureEndsTheProgressWithAMessage() {
        verifyEmail()
        val activity = open(readable = false)
        send(activity, "Sunset")
        // The progress dialog closing is the signal that the failed decode has been handled.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(activity.getString(R.string.error_try_later), shownSnackbar(activity))
        assertFalse(activity.isFinishing)
    }

    private fun shownSnackbar(activity: UploadPhotoActivity): String =
        activity.binding.root.rootView.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
}
