/*
 * Posts the app's push notifications, with one fixed notification id per kind, and builds an
 * ongoing notification on request. Each notify method first gets a versioned channel id from
 * ensureChannelId. On API 26 and above it then creates the channel and builds a plain
 * notification. Below 26 it puts sound, vibration and lights on the notification itself, mostly
 * read from boolean switches in the settings store. Channel versions live in a separate
 * notifications preferences store. Store reads use runBlocking, so each notify call blocks its
 * thread until the stores answer.
 */
package app.ads.yandex

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.core.model.ScreenModel
import app.measurement.dispatch.ChannelDispatch
import app.util.IoContextUtil
import app.view.ViewUtils
import com.ixvevel.android.FcmPushListenerService
import com.ixvevel.android.ui.screens.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The fields below read IoContextUtil.context() when the object is first accessed, so that context
 * must be available before any member is used.
 */
object NotificationHelper {
    /**
     * Default notification sound, used for sound-enabled notifications and channels here.
     */
    private val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    /**
     * Pre-26 vibration pattern: no initial delay, then vibrate for 70 ms.
     */
    private val vibratePattern = longArrayOf(0, 70)
    val notificationManager = IoContextUtil.context().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Opens MainActivity and is the default tap action for both builders and the ongoing
     * notification. FLAG_IMMUTABLE is added only from API 23, where it exists; older versions
     * cancel any earlier intent with request code 0 instead of updating it.
     */
    private val mainPendingIntent: PendingIntent = PendingIntent.getActivity(
        IoContextUtil.context(),
        0,
        Intent(IoContextUtil.context(), MainActivity::class.java),
        if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_CANCEL_CURRENT
    )

    /**
     * The preferencesDataStore delegate keeps one store per process for the name notifications;
     * ensureChannelId keeps its channel version counters in it.
     */
    private val Context.notificationsDataStoreInstance: DataStore<Preferences> by preferencesDataStore(name = "notifications")

    @JvmStatic
    fun getDataStore(): DataStore<Preferences> {
        return IoContextUtil.context().notificationsDataStoreInstance
    }

    @JvmStatic
    fun getSettingsStore(): DataStore<Preferences> {
        // The notification switches and the sound, vibration and light keys are read from this
        // store, not from the notifications store.
        return AppSettings.getSettingsStore(IoContextUtil.context())
    }

    fun notifyNewInterlocutor() {
        // The interlocutor switch is checked only below API 26; from 26 on the notification is
        // posted without reading it.
        if (Build.VERSION.SDK_INT < 26 && !isNewInterlocutorEnabled()) {
            return
        }

        val channelId = ensureChannelId("NEW_CHAT")
        val notification: Notification
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(createChannel(channelId, "NEW CHAT", "sound_new_interlocutor", "vibration_new_interlocutor", "led_new_interlocutor"))
            notification = buildSimpleNotification(channelId, 2131232025, getString(2132017533), getString(2132017534), priority = 0)
        } else {
            notification = buildLegacyNotification(channelId, 2131232025, getString(2132017533), getString(2132017534), "sound_new_interlocutor", "vibration_new_interlocutor", "led_new_interlocutor", priority = 0)
        }
        // Id 2 is shared by every new-chat notification, so a newer one replaces one still shown.
        notificationManager.notify(2, notification)
    }

    fun notifySuperLike(service: FcmPushListenerService, profileId: String, nickname: String) {
        // The ScreenModel is set up with clearTop, newTask and a navigation to a fixed destination
        // carrying profile_id and nickname. It is then turned into the pending intent used as the
        // tap action.
        val screenModel = ScreenModel(service)
        screenModel.clearTop()
        screenModel.newTask()
        screenModel.navigate(
            2131362402,
            bundleOf(
                Pair("profile_id", profileId),
                Pair("nickname", nickname)
            )
        )
        val pendingIntent = screenModel.createPendingIntent()

        val channelId = ensureChannelId("NEW_SUPER_LIKE")
        // An empty nickname switches to a generic text; otherwise the nickname is the single
        // format argument of the message string.
        val message = if (nickname.isNotEmpty()) {
            getFormattedString(2132017540, nickname)
        } else {
            getString(2132017541)
        }

        val notification: Notification
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationUtils.doNothing()
            // Unlike the other channels, this one ignores the settings switches. It uses
            // importance 3 (default), the default sound, vibration and lights always on, and
            // public lock-screen visibility.
            notificationManager.createNotificationChannel(
                NotificationUtils.createChannel(
                    3,
                    channelId,
                    "NEW SUPER LIKE"
                ).apply {
                    NotificationUtils.setSound(this, defaultSoundUri)
                    enableVibration(true)
                    enableLights(true)
                    setLockscreenVisibility(1)
                }
            )
            notification = buildSimpleNotification(
                channelId,
                2131232002,
                getString(2132017539),
                message,
                null,
                pendingIntent,
                0
            )
        } else {
            // Below API 26 the same fixed choice is made by passing true for sound, vibration and
            // lights.
            notification = buildNotification(
                channelId,
                2131232002,
                getString(2132017539),
                message,
                true,
                true,
                true,
                null,
                pendingIntent,
                0
            )
        }

        // Id 5 is used only for super likes.
        notificationManager.notify(5, notification)
    }

    fun notifyNewMatch(service: FcmPushListenerService, profileId: String) {
        // The switch is read on every API level. A missing key counts as off, so nothing is posted
        // until the setting is stored as true.
        val isEnabled = runBlocking {
            getSettingsStore().data.first()?.get(booleanPreferencesKey("notification_new_matched_like")) ?: false
        }
        if (!isEnabled) {
            return
        }

        val screenModel = ScreenModel(service)
        screenModel.clearTop()
        screenModel.newTask()
        screenModel.navigate(
            2131362402,
            bundleOf(
                Pair("profile_id", profileId)
            )
        )
        val pendingIntent = screenModel.createPendingIntent()

        val channelId = ensureChannelId("NEW_MATCHED")
        val notification: Notification
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(createChannel(channelId, "NEW MATCHED", "sound_new_matched_like", "vibration_new_matched_like", "led_new_matched_like"))
            notification = buildSimpleNotification(
                channelId,
                2131232002,
                getString(2132017535),
                getString(2132017536),
                intent = pendingIntent,
                priority = 0
            )
        } else {
            notification = buildLegacyNotification(
                channelId,
                2131232002,
                getString(2132017535),
                getString(2132017536),
                "sound_new_matched_like",
                "vibration_new_matched_like",
                "led_new_matched_like",
                intent = pendingIntent,
                priority = 0
            )
        }
        // Id 4 keeps new-match notifications apart from the other kinds.
        notificationManager.notify(4, notification)
    }

    fun notifyNewMessage(title: String, text: String, largeIcon: Bitmap?) {
        val channelId = ensureChannelId("NEW_MESSAGES")
        val notification: Notification
        if (Build.VERSION.SDK_INT >= 26) {
            // Message channels use importance 4 (high) instead of createChannel's default 3, and
            // priority 1 (high) covers the pre-26 path.
            notificationManager.createNotificationChannel(createChannel(channelId, "NEW MESSAGES", "sound_new_message", "vibration_new_message", "led_new_message", 4))
            notification = buildSimpleNotification(
                channelId,
                2131232012,
                title,
                text,
                largeIcon,
                priority = 1
            )
        } else {
            notification = buildLegacyNotification(
                channelId,
                2131232012,
                title,
                text,
                "sound_new_message",
                "vibration_new_message",
                "led_new_message",
                largeIcon,
                priority = 1
            )
        }
        // All messages share id 1, so each new message replaces the previous notification instead
        // of stacking.
        notificationManager.notify(1, notification)
    }

    /**
     * A new ongoing notification is built on each access.
     */
    val otherNotification: Notification
        get() {
            // The OTHER channel is created only when missing, with sound, vibration and lights
            // cleared and public lock-screen visibility; later accesses reuse it as it is.
            if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel("OTHER") == null) {
                NotificationUtils.doNothing()
                val channel = ChannelDispatch.createDefault().apply {
                    NotificationUtils.clearSound(this)
                    NotificationUtils.disableVibration(this)
                    NotificationUtils.disableLights(this)
                    NotificationUtils.setPublicLockscreenVisibility(this)
                }
                notificationManager.createNotificationChannel(channel)
            }
            return NotificationCompat.Builder(IoContextUtil.context(), "OTHER").apply {
                setAutoCancel(false)
                setContentIntent(mainPendingIntent)
                setSmallIcon(2131232026)
                setWhen(System.currentTimeMillis())
                setContentTitle(IoContextUtil.context().resources.getString(2132017542))
                setContentText(IoContextUtil.context().getString(2132017543))
                // Ongoing and not auto-cancelled, so a tap opens MainActivity without dismissing
                // it; priority 2 is the maximum.
                setOngoing(true)
                setPriority(2)
            }.build()
        }

    /**
     * Builder for the pre-26 path, where there are no channels. The flags decide whether sound,
     * the 70 ms vibration and lights are set on the notification itself.
     */
    @JvmStatic
    private fun buildNotification(
        channelId: String,
        icon: Int,
        title: String,
        text: String,
        sound: Boolean,
        vibrate: Boolean,
        lights: Boolean,
        largeIcon: Bitmap?,
        intent: PendingIntent,
        priority: Int
    ): Notification {
        return NotificationCompat.Builder(IoContextUtil.context(), channelId).apply {
            setContentIntent(intent)
            setAutoCancel(true)
            setSmallIcon(icon)
            setWhen(System.currentTimeMillis())
            setContentTitle(title)
            setContentText(text)
            setLargeIcon(largeIcon)
            setPriority(priority)
            if (sound) {
                setSound(defaultSoundUri)
            }
            if (vibrate) {
                setVibrate(vibratePattern)
            }
            if (lights) {
                // Color -1 is opaque white in ARGB, blinking 1000 ms on and 500 ms off.
                setLights(-1, 1000, 500)
            }
        }.build()
    }

    /**
     * Reads the three switches from the settings store, with missing keys counting as false, and
     * hands them to buildNotification. For example, sound true, vibration absent and lights false
     * give a notification with sound only.
     */
    @JvmStatic
    private fun buildLegacyNotification(
        channelId: String,
        icon: Int,
        title: String,
        text: String,
        soundKey: String,
        vibrationKey: String,
        lightsKey: String,
        largeIcon: Bitmap? = null,
        intent: PendingIntent = mainPendingIntent,
        priority: Int
    ): Notification {
        val sound = runBlocking { getSettingsStore().data.first()?.get(booleanPreferencesKey(soundKey)) ?: false }
        val vibration = runBlocking { getSettingsStore().data.first()?.get(booleanPreferencesKey(vibrationKey)) ?: false }
        val lights = runBlocking {
            getSettingsStore().data.first()?.get(booleanPreferencesKey(lightsKey)) ?: false
        }
        return buildNotification(
            channelId,
            icon,
            title,
            text,
            sound,
            vibration,
            lights,
            largeIcon,
            intent,
            priority
        )
    }

    /**
     * Used only on API 26 and above, where sound, vibration and lights come from the channel. Only
     * content, icons, tap intent and priority are set here.
     */
    @JvmStatic
    private fun buildSimpleNotification(
        channelId: String,
        icon: Int,
        title: String,
        text: String,
        largeIcon: Bitmap? = null,
        intent: PendingIntent = mainPendingIntent,
        priority: Int
    ): Notification {
        return NotificationCompat.Builder(IoContextUtil.context(), channelId).apply {
            setContentIntent(intent)
            setAutoCancel(true)
            setSmallIcon(icon)
            setWhen(System.currentTimeMillis())
            setContentTitle(title)
            setContentText(text)
            setLargeIcon(largeIcon)
            setPriority(priority)
        }.build()
    }

    /**
     * Reads the three switches on every call and applies them to a new channel object.
     * createNotificationChannel creates it the first time, while for an existing id Android only
     * updates details such as name and description.
     */
    @JvmStatic
    private fun createChannel(
        channelId: String,
        name: String,
        soundKey: String,
        vibrationKey: String,
        lightsKey: String,
        importance: Int = 3
    ): NotificationChannel {
        val sound = runBlocking { getSettingsStore().data.first()?.get(booleanPreferencesKey(soundKey)) ?: false }
        val vibration = runBlocking {
            getSettingsStore().data.first()?.get(booleanPreferencesKey(vibrationKey)) ?: false
        }
        val lights = runBlocking {
            getSettingsStore().data.first()?.get(booleanPreferencesKey(lightsKey)) ?: false
        }
        NotificationUtils.doNothing()
        return NotificationUtils.createChannel(importance, channelId, name).apply {
            // A null sound leaves the channel silent when its sound switch is off.
            NotificationUtils.setSound(this, if (sound) defaultSoundUri else null)
            enableVibration(vibration)
            enableLights(lights)
            setLockscreenVisibility(1)
        }
    }

    /**
     * Channel ids carry a stored version; when the versioned channel is missing,
     * the version is bumped so a fresh channel id is used.
     */
    @JvmStatic
    private fun ensureChannelId(channelId: String): String {
        // Channels exist only from API 26, so older versions use the base id unchanged.
        if (Build.VERSION.SDK_INT < 26) {
            return channelId
        }
        // Example: with nothing stored, version is 0 and the id is NEW_CHAT_0. That channel is
        // missing, so version 1 is saved and NEW_CHAT_1 is returned. The caller then creates
        // NEW_CHAT_1, so the next call finds it and reuses it.
        var version = runBlocking { getDataStore().data.first()?.get(intPreferencesKey(channelId)) ?: 0 }
        var id = "${channelId}_$version"
        if (notificationManager.getNotificationChannel(id) == null) {
            version += 1
            id = "${channelId}_$version"
            // The new version is saved under the base id, the same name read through
            // intPreferencesKey above.
            ViewUtils.savePreferenceByName(getDataStore(), channelId, version)
        }
        return id
    }

    @JvmStatic
    private fun getString(resId: Int): String {
        return IoContextUtil.context().getString(resId)
    }

    @JvmStatic
    private fun getFormattedString(resId: Int, vararg formatArgs: Any?): String {
        return IoContextUtil.context().getString(resId, *formatArgs)
    }

    @JvmStatic
    fun isNewInterlocutorEnabled(): Boolean {
        // Blocks until the settings store answers; a missing key means disabled.
        return runBlocking {
            getSettingsStore().data.first()?.get(booleanPreferencesKey("notification_new_interlocutor")) ?: false
        }
    }

    /** The settings store that holds the notification switches (notifications_message ...). */
    fun dataStore() = getSettingsStore()
}
