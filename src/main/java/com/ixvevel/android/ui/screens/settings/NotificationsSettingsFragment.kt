package com.ixvevel.android.ui.screens.settings

import compat.PermissionCompat
import app.ads.yandex.FlagMinusOneCheckCoroutine
import app.ads.yandex.FlagMinusOneCheckCoroutineZ
import app.ads.yandex.NotificationHelper
import coroutines.CoroutineBridge
import geo.GeoUtils
import app.auth.PreferenceKeyFactory
import app.view.ViewUtils

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.l_2
import androidx.preference.m_2
import androidx.preference.s_2

import java.io.Serializable

class NotificationsSettingsFragment : s_2(), m_2, l_2 {

    var notificationsMessageSwitch: SwitchPreferenceCompat? = null
    var notificationNewMatchedLikeSwitch: SwitchPreferenceCompat? = null

    var notificationNewInterlocutorSwitch: SwitchPreferenceCompat? = null
    var soundNewMessageSwitch: SwitchPreferenceCompat? = null
    var vibrationNewMessageSwitch: SwitchPreferenceCompat? = null
    var ledNewMessageSwitch: SwitchPreferenceCompat? = null

    var soundNewInterlocutorSwitch: SwitchPreferenceCompat? = null
    var vibrationNewInterlocutorSwitch: SwitchPreferenceCompat? = null
    var ledNewInterlocutorSwitch: SwitchPreferenceCompat? = null

    var soundNewMatchedLikeSwitch: SwitchPreferenceCompat? = null
    var vibrationNewMatchedLikeSwitch: SwitchPreferenceCompat? = null
    var ledNewMatchedLikeSwitch: SwitchPreferenceCompat? = null

    override fun l(rootKey: String?) {
        c.d = (requireParentFragment().parentFragment as SettingsFragment).settingsStore
        m(2132213766, rootKey)

        // The permission row stays active only on Android 13+ while POST_NOTIFICATIONS is not
        // granted. In every other case it gets A(false) and y(false) and no click listener.
        k("request_permissions_notifications")?.apply {
            GeoUtils.updateShadowElevation(this, ViewUtils.getColorCompat(2131099714))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    A(false)
                    y(false)
                } else {
                    g = this@NotificationsSettingsFragment
                }
            } else {
                A(false)
                y(false)
            }
        }


        // Each master switch is followed by its sound, vibration and LED switches.
        notificationsMessageSwitch = k("notifications_message") as SwitchPreferenceCompat?
        soundNewMessageSwitch = k("sound_new_message") as SwitchPreferenceCompat?
        vibrationNewMessageSwitch = k("vibration_new_message") as SwitchPreferenceCompat?
        ledNewMessageSwitch = k("led_new_message") as SwitchPreferenceCompat?

        notificationNewInterlocutorSwitch = k("notification_new_interlocutor") as SwitchPreferenceCompat?
        soundNewInterlocutorSwitch = k("sound_new_interlocutor") as SwitchPreferenceCompat?
        vibrationNewInterlocutorSwitch = k("vibration_new_interlocutor") as SwitchPreferenceCompat?
        ledNewInterlocutorSwitch = k("led_new_interlocutor") as SwitchPreferenceCompat?

        notificationNewMatchedLikeSwitch = k("notification_new_matched_like") as SwitchPreferenceCompat?
        soundNewMatchedLikeSwitch = k("sound_new_matched_like") as SwitchPreferenceCompat?
        vibrationNewMatchedLikeSwitch = k("vibration_new_matched_like") as SwitchPreferenceCompat?
        ledNewMatchedLikeSwitch = k("led_new_matched_like") as SwitchPreferenceCompat?

        // Update notification settings UI
        setAllEnabled(
            notificationsMessageSwitch!!.O,

            soundNewMessageSwitch,
            vibrationNewMessageSwitch,
            ledNewMessageSwitch
        )
        setAllEnabled(
            notificationNewInterlocutorSwitch!!.O,

            soundNewInterlocutorSwitch,
            vibrationNewInterlocutorSwitch,
            ledNewInterlocutorSwitch
        )
        setAllEnabled(
            notificationNewMatchedLikeSwitch!!.O,

            soundNewMatchedLikeSwitch,
            vibrationNewMatchedLikeSwitch,
            ledNewMatchedLikeSwitch
        )
    }

    /**
     * Listeners are attached on every resume, not when the preferences are created. The assignment
     * replaces the same listener, so repeats are harmless.
     */
    override fun onResume() {
        super.onResume()
        val mainSwitches = arrayOf(
            notificationsMessageSwitch,
            notificationNewInterlocutorSwitch,
            notificationNewMatchedLikeSwitch
        )
        for (switchPreference in mainSwitches) {
            switchPreference?.f = this
        }
        // Sound, vibration and LED switches get a change listener only on API 26+, where changing
        // them deletes a notification channel. Below that, their changes reach no listener here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val detailSwitches = arrayOf(
                soundNewMessageSwitch,
                vibrationNewMessageSwitch,
                ledNewMessageSwitch,
                soundNewInterlocutorSwitch,
                vibrationNewInterlocutorSwitch,
                ledNewInterlocutorSwitch,
                soundNewMatchedLikeSwitch,
                vibrationNewMatchedLikeSwitch,
                ledNewMatchedLikeSwitch
            )
            for (switchPreference in detailSwitches) {
                switchPreference?.f = this
            }
        }
    }

    override fun b(preference: Preference, newValue: Serializable?): Boolean {
        // The converted value is also the return value, so turning any switch off returns false
        // and turning it on returns true.
        val booleanValue = ViewUtils.toBoolean(newValue)
        if (preference is SwitchPreferenceCompat) {
            // D runs before the key switch below, where the master branches read O.
            preference.D(booleanValue)
        }
        // A detail change deletes the channel for its group: 1 for messages, 2 for interlocutor, 4
        // for matched likes.
        when (preference.m) {
            "notifications_message" -> setAllEnabled(
                notificationsMessageSwitch!!.O,

                soundNewMessageSwitch,
                vibrationNewMessageSwitch,
                ledNewMessageSwitch
            )

            "notification_new_interlocutor" -> setAllEnabled(
                notificationNewInterlocutorSwitch!!.O,

                soundNewInterlocutorSwitch,
                vibrationNewInterlocutorSwitch,
                ledNewInterlocutorSwitch
            )

            "notification_new_matched_like" -> setAllEnabled(
                notificationNewMatchedLikeSwitch!!.O,

                soundNewMatchedLikeSwitch,
                vibrationNewMatchedLikeSwitch,
                ledNewMatchedLikeSwitch
            )

            "sound_new_message", "vibration_new_message", "led_new_message" -> deleteChannelForType(
                1
            )

            "sound_new_interlocutor", "vibration_new_interlocutor", "led_new_interlocutor" -> deleteChannelForType(
                2
            )

            "sound_new_matched_like", "vibration_new_matched_like", "led_new_matched_like" -> deleteChannelForType(
                4
            )
        }

        return booleanValue
    }

    override fun f(preference: Preference): Boolean {
        if (preference.m == "request_permissions_notifications") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The app's system details screen opens only on Android 13+ while the
                    // permission is still missing. A failure to start it is ignored.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(
                            Settings.EXTRA_APP_PACKAGE,
                            requireActivity().packageName
                        )
                    try {
                        startActivity(intent)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        return true
    }

    companion object {

        /**
         * Null entries are skipped, so missing preferences need no check by callers.
         */
        @JvmStatic
        fun setAllEnabled(enabled: Boolean, vararg switches: SwitchPreferenceCompat?) {
            for (switchPreference in switches) {
                switchPreference?.A(enabled)
            }
        }

        /**
         * Channel ids are built from an int read from NotificationHelper.dataStore. For example,
         * type 1 with a stored 3 gives "NEW_MESSAGES_3". Type 2 gives "NEW_CHAT_" plus its int.
         * Any other type, 4 included, maps to "OTHER". runBlocking holds the calling thread until
         * the read finishes.
         */
        @JvmStatic
        fun deleteChannelForType(channelType: Int) {
            // Notification channels exist only from API 26, so lower levels do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId: String = when (channelType) {
                    1 -> "NEW_MESSAGES_" + (CoroutineBridge.runBlocking(
                        FlagMinusOneCheckCoroutine(
                            NotificationHelper.dataStore,
                            PreferenceKeyFactory.intKey("NEW_MESSAGES"),
                            null
                        )
                    ) as Int)

                    2 -> "NEW_CHAT_" + (CoroutineBridge.runBlocking(
                        FlagMinusOneCheckCoroutineZ(
                            NotificationHelper.dataStore,
                            PreferenceKeyFactory.intKey("NEW_CHAT"),
                            null
                        )
                    ) as Int)

                    else -> "OTHER"
                }
                NotificationHelper.notificationManager
                    .deleteNotificationChannel(channelId)
            }
        }
    }
}
