package com.ixvevel.android

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import app.ads.yandex.AppConfig
import app.ads.yandex.AppSettings
import app.ads.yandex.ConnectionListener
import app.ads.yandex.LogoutAction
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

    @Test
    fun onlineServiceHoldsThePresence() {
        AppConfig.userId = "ann"
        val controller = Robolectric.buildService(OnlineService::class.java).create().startCommand(0, 1)
        assertEquals(true, DatabaseMemoryStore.INSTANCE.get(listOf("online", "ann")))
        controller.destroy()
        assertNull(DatabaseMemoryStore.INSTANCE.get(listOf("online", "ann")))
    }

    @Test
    fun logoutLeavesTheSearchAndClearsTheAccount() {
        AppConfig.userId = "ann"
        AppConfig.storedName = "ann@example.com"
        Firebase.firestore.collection("search").document("ann").set(mapOf("language" to "en"))
        ConnectionListener.start()

        runBlocking { LogoutAction(2, null).invoke(this, null) }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(ConnectionListener.instance.active)
        assertNull(FirestoreMemoryStore.get("search/ann"))
        assertEquals("", AppConfig.userId)
        assertEquals("", AppConfig.storedName)
    }
}
