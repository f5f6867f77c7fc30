/*
 * Robolectric tests for editing a profile. setUp signs Ann up, stores her uid in AppConfig, sets
 * the DataStore sign-in flags and seeds her user document in Firestore. open() builds
 * EditProfileActivity, takes its single EditProfileFragment and waits until the nickname field
 * shows the stored value, which proves the profile has loaded. Tests edit the fields, press the
 * fragment's save menu item and then poll the Firestore store, AppConfig and the view model with
 * until(). Native graphics mode lets the avatar test create and compress a real bitmap.
 */
package com.ixvevel.android.ui.screens.editprofile

import android.content.Intent
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.ixvevel.android.domain.models.Profile
import java.io.File
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.google.android.material.datepicker.MaterialDatePicker
import androidx.datastore.preferences.core.edit
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditProfileActivityTest {
    /**
     * The uid of the account signed up in setUp, used for every users/<uid> path.
     */
    private lateinit var me: String

    @Before
    fun setUp() {
        BackendServer.start()
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        // The DataStore is cleared first, so a nickname or flags saved by an earlier test do not
        // carry over; then userAuth is set to true and authMode to 1.
        runBlocking { AppConfig.getDataStore().edit { it.clear() } }
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        idle()
        me = Firebase.auth.currentUser!!.uid
        AppConfig.userId = me
        runBlocking { AppConfig.getDataStore().edit { it[UserPreferenceKeys.userAuth] = true; it[UserPreferenceKeys.authMode] = 1 } }
        // The seeded document has nickname Ann and gender female, with empty strings for the other
        // text fields. open() waits for "Ann" by default.
        FirestoreMemoryStore.set(
            "users/$me",
            mapOf("avatar" to "", "nickname" to "Ann", "information" to "", "gender" to "female", "country" to "", "city" to "", "isPrivate" to false)
        )
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 seconds, idling and sleeping between checks, then asserts once more, so a
     * condition that never holds fails without a message.
     */
    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        assertTrue(what())
    }

    /**
     * single() throws unless exactly one EditProfileFragment is attached. Waiting for the expected
     * nickname separates a loaded profile from empty fields.
     */
    private fun open(nickname: String = "Ann"): EditProfileFragment {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java, Intent(app, EditProfileActivity::class.java)).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<EditProfileFragment>().single()
        until { fragment.binding.nickname.text.toString() == nickname }
        return fragment
    }

    private fun save(screen: EditProfileFragment) {
        // The options-menu item is dispatched as a toolbar tap would be; saveMenuItem must already
        // exist, because the menu is created during setup().
        screen.requireActivity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, screen.saveMenuItem!!)
        idle()
    }

    @Test
    fun editedProfileIsSavedAndShowsWhenTheScreenOpensAgain() {
        // An avatar URL is added before opening, so the test can check that saving the text fields
        // keeps the picture.
        FirestoreMemoryStore.set("users/$me", FirestoreMemoryStore.get("users/$me")!! + ("avatar" to "https://backend.example/a.webp"))
        val screen = open()
        screen.binding.nickname.setText("Anna")
        screen.binding.about.setText("Likes tea")
        // Position 0 is read back below through AppConfig.genders and must map to "male", which
        // differs from the stored "female".
        screen.binding.gender.setSelection(0)
        screen.binding.country.setText("Latvia")
        screen.binding.city.setText("Riga")
        // Confirming the date picker without choosing a day saves its preselected date. The
        // birthday text must be non-empty and match after reopening.
        screen.binding.setBirthday.performClick()
        idle()
        val picker = screen.childFragmentManager.findFragmentByTag("DATE_PICKER") as MaterialDatePicker<*>
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        idle()
        assertTrue(screen.saveMenuItem!!.isVisible)

        save(screen)

        // Both Firestore and the nickname cached in AppConfig must be updated.
        until { FirestoreMemoryStore.get("users/$me")!!["nickname"] == "Anna" }
        until { AppConfig.getNickname() == "Anna" }
        // The saved profile keeps its picture.
        assertEquals("https://backend.example/a.webp", (screen.viewModel.profile.value as Profile.Public).avatar)
        screen.requireActivity().finish()
        val again = open("Anna")
        assertEquals(listOf("Anna", "Likes tea", "Latvia", "Riga", "male"), listOf(again.binding.nickname.text.toString(),
            again.binding.about.text.toString(), again.binding.country.text.toString(), again.binding.city.text.toString(),
            AppConfig.genders[again.binding.gender.selectedItemPosition]))
        assertEquals(screen.binding.setBirthday.text.toString(), again.binding.setBirthday.text.toString())
        assertTrue(again.binding.setBirthday.text.isNotEmpty())
    }

    @Test
    fun invalidInputGivesTheMessagesAndSavesNothing() {
        val screen = open()
        // Three inputs must each be rejected with their own message: a blank nickname, a 65-char
        // nickname and a 257-char about text.
        for ((nickname, about, expected) in listOf(
            Triple("  ", "", R.string.profileOpenWith),
            Triple("a".repeat(65), "", R.string.generalApiPageFontCustom),
            Triple("Anna", "b".repeat(257), R.string.profileActivityTransitionY),
        )) {
            screen.binding.nickname.setText(nickname)
            screen.binding.about.setText(about)
            // The save is pressed without idling. The loop then runs at most 500 single tasks and
            // stops as soon as the message is on screen.
            screen.requireActivity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, screen.saveMenuItem!!)
            // Each message comes in after the one before has gone (idling would also run it out again).
            val text = screen.getString(expected)
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the message, ignoring
            // case.
            val shown = { ArrayList<View>().also { screen.requireView().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
            repeat(500) { if (!shown()) shadowOf(Looper.getMainLooper()).runOneTask() }
            assertTrue(text, shown())
        }
        idle()
        // After all three attempts, the stored nickname is still the seeded one and the view model
        // is no longer busy.
        assertEquals("Ann", FirestoreMemoryStore.get("users/$me")!!["nickname"])
        assertTrue(!screen.viewModel.isBusy.value)
    }

    @Test
    fun avatarIsPickedUploadedAndRemovedAfterConfirmation() {
        // The email is verified before the avatar is changed: the link from the last sent email is
        // confirmed, and the user is reloaded.
        Firebase.auth.currentUser!!.sendEmailVerification()
        idle()
        AuthStandIn.confirmEmail(AuthStandIn.sentEmails.last().link)
        Firebase.auth.currentUser!!.reload()
        // An 8x8 PNG in the cache dir serves as the picked image.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screen = open()
        val activity = screen.requireActivity()
        // The placeholder drawable is kept, so the test can later see when the loaded picture
        // replaces it.
        val placeholder = screen.binding.userAvatar.drawable

        screen.binding.userAvatar.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Tapping the avatar starts a picker for a result. The test answers it with RESULT_OK and
        // the file's URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        // The upload is done once the stored avatar is non-empty and the view model is idle; the
        // shown profile must then hold the same URL.
        until { (FirestoreMemoryStore.get("users/$me")!!["avatar"] as String).isNotEmpty() && !screen.viewModel.isBusy.value }
        assertEquals(FirestoreMemoryStore.get("users/$me")!!["avatar"], (screen.viewModel.profile.value as Profile.Public).avatar)
        until { screen.binding.userAvatar.drawable !== placeholder }

        screen.binding.removeProfilePhoto.performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet row is located by its text, and that text's parent view is the one clicked;
        // the confirming AlertDialog then removes the photo.
        val removeRow = ArrayList<View>().also { sheet.window!!.decorView.findViewsWithText(it, screen.getString(R.string.add_avatar_remove_photo), View.FIND_VIEWS_WITH_TEXT) }
        (removeRow.single().parent as View).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Removing the photo must leave an empty avatar string both in the store and in the view
        // model.
        until { FirestoreMemoryStore.get("users/$me")!!["avatar"] == "" && !screen.viewModel.isBusy.value }
        assertEquals("", (screen.viewModel.profile.value as Profile.Public).avatar)
    }
}
