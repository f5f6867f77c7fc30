package com.ixvevel.android

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.yandex.AppLifecycleObserver
import com.google.firebase.auth.auth
import com.google.firebase.database.database
import com.ixvevel.android.ui.screens.LaunchActivity
import com.ixvevel.android.ui.screens.MainActivity
import com.ixvevel.android.ui.screens.dialog.Dialog
import com.ixvevel.android.ui.screens.dialog.DialogActivity
import com.ixvevel.android.ui.screens.settings.SettingsActivity
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import app.ads.yandex.AppConfig
import app.ads.yandex.AppSettings
import app.ads.yandex.ConnectionListener
import app.ads.yandex.NotificationHelper
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.database.DatabaseMemoryStore
import com.google.firebase.firestore.FirestoreMemoryStore
import com.google.firebase.firestore.firestore
import com.google.firebase.messaging.RemoteMessage
import com.ixvevel.android.ui.screens.profile.ProfileActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class NotificationsAndPresenceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        DatabaseMemoryStore.INSTANCE.clear()
        ConnectionListener.instance.active = false
        ConnectionListener.instance.dialogShown = false
        Application.pendingDialog = null
    }

    private fun setting(name: String, on: Boolean) = runBlocking {
        AppSettings.getSettingsStore(app).edit { it[booleanPreferencesKey(name)] = on }
    }

    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(FcmPushListenerService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf(*data)))

    @Test
    fun superLikePushNotifiesAndOpensTheProfile() {
        push("type" to "super_like", "profile_id" to "bob", "nickname" to "Bob")

        val posted = shadowOf(manager).getNotification(5)
        assertEquals(app.getString(R.string.notification_super_like_from, "Bob"), posted.extras.getString("android.text"))
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals(ProfileActivity::class.java.name, opened.component!!.className)
        assertEquals("bob", opened.getStringExtra("profile_id"))
    }

    @Test
    fun newMatchPushFollowsItsSetting() {
        push("type" to "new_match", "profile_id" to "bob")
        assertNull(shadowOf(manager).getNotification(4))

        setting("notification_new_matched_like", true)
        push("type" to "new_match", "profile_id" to "bob")
        val posted = shadowOf(manager).getNotification(4)
        assertEquals("bob", shadowOf(posted.contentIntent).savedIntent.getStringExtra("profile_id"))
    }

    @Test
    fun settingsShapeTheChannels() {
        setting("sound_new_message", true)
        setting("vibration_new_message", false)
        setting("led_new_message", true)
        NotificationHelper.notifyNewMessage("Bob", "Hi", null)

        val channel = manager.getNotificationChannel(shadowOf(manager).getNotification(1).channelId)
        // The channel's version is saved in the background, and the next notification reads it.
        val version = channel.id.substringAfterLast('_').toInt()
        while (runBlocking { NotificationHelper.getDataStore().data.first()[intPreferencesKey("NEW_MESSAGES")] } != version) Thread.sleep(10)
        assertNotNull(channel.sound)
        assertFalse(channel.shouldVibrate())
        assertTrue(channel.shouldShowLights())
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)

        // A channel deleted after a settings change comes back under a new id with the new settings.
        manager.deleteNotificationChannel(channel.id)
        setting("sound_new_message", false)
        NotificationHelper.notifyNewMessage("Bob", "Hi", null)
        val renewed = manager.getNotificationChannel(shadowOf(manager).getNotification(1).channelId)
        assertTrue(renewed.id != channel.id)
        assertNull(renewed.sound)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The account keys are removed in the background: waits for [what] up to 5 s. */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!what() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(what())
    }

    private fun openChat() = Robolectric.buildActivity(
        DialogActivity::class.java, Intent(app, DialogActivity::class.java).putExtra("dialog", Dialog("chat1", false, "bob", "Bob"))
    ).setup().also { idle() }

    private fun signIn(): String {
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        idle()
        return Firebase.auth.currentUser!!.uid.also { AppConfig.userId = it }
    }

    @Test
    fun messageNotificationsFollowTheSettingsPage() {
        AppConfig.userId = "ann"
        setting("notifications_message", false)
        val chat = openChat()
        chat.pause()
        Firebase.database.reference.child("dialogs").child("chat1").push().setValue(mapOf("sender" to "bob", "text" to "Hi", "time" to 1L))
        idle()
        assertNull(shadowOf(manager).getNotification(1))

        setting("notifications_message", true)
        chat.stop().start().pause()
        Firebase.database.reference.child("dialogs").child("chat1").push().setValue(mapOf("sender" to "bob", "text" to "There?", "time" to 2L))
        idle()
        assertEquals("There?", shadowOf(manager).getNotification(1).extras.getString("android.text"))
    }

    @Test
    fun chatPresenceEndsWithTheLogOutOfSettings() {
        val uid = signIn()
        Firebase.firestore.collection("users").document(uid).set(mapOf("nickname" to "Ann"))
        AppConfig.storedName = "ann@example.com"
        // Both are written in the background; the log-out must come after them.
        waitFor { AppConfig.userId == uid && AppConfig.storedName == "ann@example.com" }
        openChat()
        val service = shadowOf(app).nextStartedService
        assertEquals(OnlineService::class.java.name, service.component!!.className)
        Robolectric.buildService(OnlineService::class.java, service).create().startCommand(0, 1)
        assertEquals(true, DatabaseMemoryStore.INSTANCE.get(listOf("online", uid)))
        assertNotNull(FirestoreMemoryStore.get("users/$uid")!!["online"])

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(settings).clickMenuItem(R.id.settings_menu_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(OnlineService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertNull(Firebase.auth.currentUser)
        waitFor { AppConfig.userId == "" && AppConfig.storedName == "" }
        assertEquals(LaunchActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun anInvalidSessionLeavesTheSearch() {
        AppConfig.userId = "ann"
        AppConfig.setServerUrl("Ann")
        waitFor { AppConfig.getNickname() == "Ann" }
        Firebase.firestore.collection("search").document("ann").set(mapOf("language" to "en"))
        ConnectionListener.start()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Thread.sleep(200)
        idle()

        assertFalse(ConnectionListener.instance.active)
        assertNull(FirestoreMemoryStore.get("search/ann"))
        waitFor { AppConfig.userId == "" }
        assertEquals(LaunchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
