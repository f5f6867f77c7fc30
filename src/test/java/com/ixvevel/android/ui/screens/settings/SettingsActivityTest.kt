/*
 * Opens SettingsActivity by class name and walks its preference pages. These are appearance
 * (theme, text size, corners, chat background), notifications, the profile page (e-mail, password,
 * private mode, account deletion) and the root entries including log out. setUp resets auth and
 * the store, drops the profile page the activity keeps, creates a signed-in user and marks it in
 * the data store as signed in by e-mail. Tests click the rows of the current
 * PreferenceFragmentCompat, which row() lays out so that a view holder exists. They then read the
 * settings store, files, the document store or started intents, polling with waitFor because these
 * writes finish later.
 */
package com.ixvevel.android.ui.screens.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import app.ads.yandex.AppConfig
import app.ads.yandex.AppSettings
import app.ads.yandex.UserPreferenceKeys
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.google.firebase.messaging.messaging
import backend.BackendServer
import java.io.File
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.LaunchActivity
import com.ixvevel.android.ui.screens.editprofile.EditProfileActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The settings as the profile menu opens them (SettingsActivity by class name), page by page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsActivityTest {
    /**
     * The application context, used for files, strings and the settings store.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned by open(); page(), row() and the recreate step all go through it, so open() must
     * run first in each test.
     */
    private lateinit var controller: ActivityController<SettingsActivity>

    @Before
    fun setUp() {
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        // The profile page is kept for the process (SettingsActivity reuses it); each test is a new start.
        ProfileSettingsFragment.instance = null
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        idle()
        AppConfig.userId = Firebase.auth.currentUser!!.uid
        // Signed in by e-mail (auth_mode 1): the profile entries show.
        runBlocking { AppConfig.getDataStore().edit { it[UserPreferenceKeys.userAuth] = true; it[UserPreferenceKeys.authMode] = 1 } }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The intent names the activity by class-name string rather than by class reference.
     */
    private fun open(): SettingsActivity {
        val intent = Intent().setClassName(app, "com.ixvevel.android.ui.screens.settings.SettingsActivity")
        controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        idle()
        return controller.get()
    }

    /**
     * The page currently held in R.id.settings; after a sub-page entry is clicked, later calls see
     * that sub-page's preferences.
     */
    private fun page(): PreferenceFragmentCompat =
        controller.get().supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat

    /** The row of the page's preference [key], laid out. */
    private fun row(key: String): View {
        val list = page().listView
        // The preference adapter maps the key to the row's position in the list.
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        // Measuring 1080 by 8000 exactly and laying out gives every row of a page a view holder;
        // without layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun click(key: String) {
        row(key).performClick()
        idle()
    }

    /** Moves a seek bar row one step up, as its arrow key does. */
    private fun stepUp(key: String) {
        // A DPAD_RIGHT key press on the SeekBar raises its progress by one key step.
        row(key).findViewById<SeekBar>(androidx.preference.R.id.seekbar)
            .onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        idle()
    }

    /**
     * Polls every 10 ms for up to five seconds and returns the last value read, so assertEquals
     * reports the actual value if the deadline passes.
     */
    private fun <T> waitFor(expected: T, read: () -> T): T {
        val deadline = System.currentTimeMillis() + 5_000
        while (read() != expected && System.currentTimeMillis() < deadline) { Thread.sleep(10); idle() }
        return read()
    }

    /**
     * Reads a boolean from the settings store; null means the key has never been written.
     */
    private fun setting(name: String): Boolean? =
        runBlocking { AppSettings.getSettingsStore(app).data.first()[booleanPreferencesKey(name)] }

    private fun dialogButton(which: Int) =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)

    @Test
    fun nightThemeTurnsTheScreensDark() {
        open()
        click("appearance_prefs")
        assertEquals(app.getString(R.string.appearance), controller.get().supportActionBar!!.title)
        click("adaptive_system_theme")
        // The adaptive theme is switched off first, then the night switch is toggled and must be
        // stored as true.
        assertEquals(false, waitFor(false) { setting("adaptive_system_theme") })
        click("night_theme")
        assertEquals(true, waitFor(true) { setting("night_theme") })

        // After recreate, the new activity's theme is resolved again; an isLightTheme value of 0
        // means a dark theme.
        controller.recreate()
        idle()
        val isLight = TypedValue()
        controller.get().theme.resolveAttribute(androidx.appcompat.R.attr.isLightTheme, isLight, true)
        assertEquals(0, isLight.data)
    }

    private fun intSetting(name: String): Int? =
        runBlocking { AppSettings.getSettingsStore(app).data.first()[intPreferencesKey(name)] }

    @Test
    fun textSizeAndCornersShowOnThePreviewAndAreKept() {
        open()
        click("appearance_prefs")
        // One step each must give 17 sp text and an 11 dp corner radius on the preview bubble,
        // converted to pixels with the display metrics, and store 17 and 11 as ints.
        stepUp("message_text_size")
        stepUp("message_corners")

        val bubble = row("preview_bubble").findViewById<TextView>(R.id.message_sent)
        val metrics = app.resources.displayMetrics
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, metrics), bubble.textSize, 0.01f)
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, metrics), (bubble.background as GradientDrawable).cornerRadius, 0.01f)
        assertEquals(17, waitFor(17) { intSetting("message_text_size") })
        assertEquals(11, waitFor(11) { intSetting("message_corners") })
    }

    @Test
    fun pickedBackgroundShowsBlursAndResets() {
        // A 40 by 30 JPEG in the cache directory is the picked image; the screen is expected to
        // write background.jpg and, once blurred, background_blur.jpg in the files directory.
        val picked = File(app.cacheDir, "picked.jpg")
        picked.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val stored = File(app.filesDir, "background.jpg")
        val blurred = File(app.filesDir, "background_blur.jpg")
        open()
        click("appearance_prefs")
        click("change_chat_background")
        // The blur row stays hidden until a background has been stored.
        assertFalse(page().findPreference<Preference>("blur_background")!!.isVisible)

        click("select_background_gallery")
        val activity = controller.get()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The gallery request started for a result is answered with the file URI, as a picker
        // would answer it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        assertTrue(waitFor(true) { stored.exists() && page().findPreference<Preference>("blur_background")!!.isVisible })
        val preview = row("preview_background_settings").findViewById<ImageView>(R.id.background_view)
        // The preview row must show the stored picture as its drawable.
        assertTrue(waitFor(true) { preview.drawable != null })

        // Raising the blur by one step writes the blurred file.
        stepUp("blur_background")
        assertTrue(waitFor(true) { blurred.exists() })

        click("reset_background_settings")
        // Reset deletes both files, stores 0 for blur_background and shows the removed message.
        assertFalse(waitFor(false) { stored.exists() || blurred.exists() })
        assertEquals(0, intSetting("blur_background"))
        assertEquals(app.getString(R.string.background_removed), waitFor(app.getString(R.string.background_removed)) { snackbar() })
    }

    private fun snackbar(): String? =
        controller.get().findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun notificationSwitchesGoWithTheirTypeAndThePermissionRowOpensTheAppSettings() {
        open()
        click("notifications_prefs")
        // Turning off message notifications disables that type's sound, vibration and LED rows,
        // while the new-interlocutor rows stay enabled.
        click("notifications_message")
        assertEquals(false, waitFor(false) { setting("notifications_message") })
        for (key in listOf("sound_new_message", "vibration_new_message", "led_new_message"))
            assertFalse(page().findPreference<Preference>(key)!!.isEnabled)
        assertTrue(page().findPreference<Preference>("sound_new_interlocutor")!!.isEnabled)

        // A sub-switch of the still enabled type is stored on its own.
        click("vibration_new_interlocutor")
        assertEquals(false, waitFor(false) { setting("vibration_new_interlocutor") })

        // The permission row opens the system app-details page for this app's package.
        click("request_permissions_notifications")
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals(app.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun profilePageShowsTheEmailAndOpensChangePassword() {
        open()
        click("profile_prefs")
        // The account's e-mail shows as the summary of its row, and the phone row is disabled.
        assertEquals("ann@example.com", page().findPreference<Preference>("email")!!.summary)
        assertFalse(page().findPreference<Preference>("phone_number")!!.isEnabled)
        click("change_password")
        assertEquals(ChangePasswordActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun privateModeIsSavedOrRevertedWhenTheProfileUpdateFails() {
        val uid = AppConfig.userId
        // isPrivate starts false; the first toggle must write true both to the document and to
        // AppConfig.
        FirestoreMemoryStore.set("users/$uid", mapOf("isPrivate" to false))
        open()
        click("profile_prefs")
        click("anonymous_mode")
        assertEquals(true, waitFor(true) { FirestoreMemoryStore.get("users/$uid")!!["isPrivate"] })
        assertTrue(waitFor(true) { AppConfig.isAnonymous() })

        // With the document deleted the profile update fails, so the second toggle is reverted:
        // the switch ends up checked and AppConfig still reports anonymous.
        FirestoreMemoryStore.delete("users/$uid")
        click("anonymous_mode")
        val switch = page().findPreference<SwitchPreferenceCompat>("anonymous_mode")!!
        assertTrue(waitFor(true) { switch.isChecked })
        assertTrue(waitFor(true) { AppConfig.isAnonymous() })
    }

    @Test
    fun deletingTheAccountEndsTheSessionAndStartsAgain() {
        BackendServer.start()
        val uid = AppConfig.userId
        FirestoreMemoryStore.set("users/$uid", mapOf("nickname" to "Ann"))
        open()
        click("profile_prefs")
        click("delete_account")
        val confirm = dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("OK", confirm.text.toString())
        confirm.performClick()

        val activity = controller.get()
        // After confirmation the screen finishes and starts LaunchActivity, the user's document is
        // gone, nobody is signed in and the old credentials no longer sign in.
        assertTrue(waitFor(true) { activity.isFinishing })
        assertEquals(LaunchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(null, FirestoreMemoryStore.get("users/$uid"))
        assertEquals(null, Firebase.auth.currentUser)
        assertFalse(Firebase.auth.signInWithEmailAndPassword("ann@example.com", "secret1").isSuccessful)
    }

    @Test
    fun rootEntriesOpenTheirScreensAndLogOutSignsOut() {
        // The messaging token before log out, compared at the end: logging out must leave a
        // different token.
        val token = Firebase.messaging.token.result
        val activity = open()
        val started = shadowOf(activity)
        click("share_app")
        assertEquals(Intent.ACTION_SEND, started.nextStartedActivity.action)
        click("feedback")
        // Feedback starts a chooser; the mail intent inside it has mailto: data and exactly one
        // recipient.
        val chooser = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", chooser.dataString)
        assertEquals("support@company.example", chooser.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        click("privacy_policy")
        // The privacy policy entry opens a URL ending in /privacy.html.
        assertTrue(started.nextStartedActivity.dataString!!.endsWith("/privacy.html"))
        click("edit_profile")
        assertEquals(EditProfileActivity::class.java.name, started.nextStartedActivity.component!!.className)

        // Log out asks for confirmation; confirming starts LaunchActivity, finishes this screen,
        // signs out and changes the messaging token.
        started.clickMenuItem(R.id.settings_menu_logout)
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(LaunchActivity::class.java.name, started.nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertEquals(null, Firebase.auth.currentUser)
        assertTrue(token != Firebase.messaging.token.result)
    }

    @Test
    fun signedOutSettingsHideTheProfileEntries() {
        // With userAuth false, the profile entries on the root page are hidden.
        runBlocking { AppConfig.getDataStore().edit { it[UserPreferenceKeys.userAuth] = false } }
        open()
        assertFalse(page().findPreference<Preference>("edit_profile")!!.isVisible)
        assertFalse(page().findPreference<Preference>("profile_prefs")!!.isVisible)
    }
}
