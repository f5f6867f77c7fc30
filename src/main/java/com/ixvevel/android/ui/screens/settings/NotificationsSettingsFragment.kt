/*
 * Manages three notification groups: new messages, new interlocutors and new matched likes. Each
 * group has a master switch plus sound, vibration and LED detail switches. A master switch enables
 * or disables its three detail switches, both when the page is built and whenever it changes. From
 * Android 8, a change to a detail switch deletes its group's notification channel. Listeners go on
 * in onResume, after onCreatePreferences has filled the fields. A separate row opens the app's
 * system settings while the notification permission is missing on Android 13+.
 */
package com.ixvevel.android.ui.screens.settings

import androidx.core.content.ContextCompat
import app.ads.yandex.flagMinusOneCheckCoroutine
import app.ads.yandex.flagMinusOneCheckCoroutineZ
import app.ads.yandex.NotificationHelper
import kotlinx.coroutines.runBlocking
import androidx.core.app.NotificationManagerCompat
import com.ixvevel.android.Application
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
import androidx.preference.PreferenceFragmentCompat


class NotificationsSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * All twelve handles are filled by onCreatePreferences; any whose key is missing stays null
     * and is skipped by the ?. calls.
     */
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

    override fun onCreatePreferences(savedInstanceState: android.os.Bundle?, rootKey: String?) {
        preferenceManager.preferenceDataStore = (requireActivity() as SettingsActivity).configManager
        setPreferencesFromResource(2132213766, rootKey)

        // The permission row stays active only on Android 13+ while POST_NOTIFICATIONS is not
        // granted. In every other case it is disabled and hidden and no click listener.
        findPreference<Preference>("request_permissions_notifications")?.apply {
            // The icon is tinted before the version check, so it is tinted even when the row ends
            // up hidden.
            GeoUtils.tintIcon(this, ViewUtils.getColorCompat(2131099714))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    setEnabled(false)
                    setVisible(false)
                } else {
                    onPreferenceClickListener = this@NotificationsSettingsFragment
                }
            } else {
                setEnabled(false)
                setVisible(false)
            }
        }


        // The three master switches must be present, since the setAllEnabled calls below read them
        // with !!.
        notificationsMessageSwitch = findPreference<Preference>("notifications_message") as SwitchPreferenceCompat?
        soundNewMessageSwitch = findPreference<Preference>("sound_new_message") as SwitchPreferenceCompat?
        vibrationNewMessageSwitch = findPreference<Preference>("vibration_new_message") as SwitchPreferenceCompat?
        ledNewMessageSwitch = findPreference<Preference>("led_new_message") as SwitchPreferenceCompat?

        notificationNewInterlocutorSwitch = findPreference<Preference>("notification_new_interlocutor") as SwitchPreferenceCompat?
        soundNewInterlocutorSwitch = findPreference<Preference>("sound_new_interlocutor") as SwitchPreferenceCompat?
        vibrationNewInterlocutorSwitch = findPreference<Preference>("vibration_new_interlocutor") as SwitchPreferenceCompat?
        ledNewInterlocutorSwitch = findPreference<Preference>("led_new_interlocutor") as SwitchPreferenceCompat?

        notificationNewMatchedLikeSwitch = findPreference<Preference>("notification_new_matched_like") as SwitchPreferenceCompat?
        soundNewMatchedLikeSwitch = findPreference<Preference>("sound_new_matched_like") as SwitchPreferenceCompat?
        vibrationNewMatchedLikeSwitch = findPreference<Preference>("vibration_new_matched_like") as SwitchPreferenceCompat?
        ledNewMatchedLikeSwitch = findPreference<Preference>("led_new_matched_like") as SwitchPreferenceCompat?

        // Update notification settings UI
        setAllEnabled(
            notificationsMessageSwitch!!.isChecked,

            soundNewMessageSwitch,
            vibrationNewMessageSwitch,
            ledNewMessageSwitch
        )
        setAllEnabled(
            notificationNewInterlocutorSwitch!!.isChecked,

            soundNewInterlocutorSwitch,
            vibrationNewInterlocutorSwitch,
            ledNewInterlocutorSwitch
        )
        setAllEnabled(
            notificationNewMatchedLikeSwitch!!.isChecked,

            soundNewMatchedLikeSwitch,
            vibrationNewMatchedLikeSwitch,
            ledNewMatchedLikeSwitch
        )
    }

    override fun onResume() {
        super.onResume()
        // Listeners are attached here rather than next to the lookups, and again on every resume;
        // setting the same listener again changes nothing.
        val mainSwitches = arrayOf(
            notificationsMessageSwitch,
            notificationNewInterlocutorSwitch,
            notificationNewMatchedLikeSwitch
        )
        for (switchPreference in mainSwitches) {
            switchPreference?.onPreferenceChangeListener = this
        }
        // Below API 26 the detail switches get no listener, so their changes are only stored and
        // no channel is deleted.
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
                switchPreference?.onPreferenceChangeListener = this
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // For example, unchecking a master switch gives false; the switch is set unchecked first,
        // so the branch below disables its three detail switches.
        val booleanValue = ViewUtils.toBoolean(newValue as java.io.Serializable?)
        if (preference is SwitchPreferenceCompat) {
            // setChecked runs before the key switch below, where the master branches read isChecked.
            preference.setChecked(booleanValue)
        }
        when (preference.key) {
            "notifications_message" -> setAllEnabled(
                notificationsMessageSwitch!!.isChecked,

                soundNewMessageSwitch,
                vibrationNewMessageSwitch,
                ledNewMessageSwitch
            )

            "notification_new_interlocutor" -> setAllEnabled(
                notificationNewInterlocutorSwitch!!.isChecked,

                soundNewInterlocutorSwitch,
                vibrationNewInterlocutorSwitch,
                ledNewInterlocutorSwitch
            )

            "notification_new_matched_like" -> setAllEnabled(
                notificationNewMatchedLikeSwitch!!.isChecked,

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

        // The result follows the new value: switching on returns true and switching off returns
        // false. On false the framework does not apply the change itself, though setChecked above
        // already has.
        return booleanValue
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // The permission is checked again at click time; if it was granted after the page was
        // built, the click does nothing.
        if (preference.key == "request_permissions_notifications") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Opens this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK
                    // starts it as its own task, and a failed start is dropped.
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
        // Every click reports true.
        return true
    }

    companion object {

        @JvmStatic
        fun setAllEnabled(enabled: Boolean, vararg switches: SwitchPreferenceCompat?) {
            for (switchPreference in switches) {
                switchPreference?.setEnabled(enabled)
            }
        }

        @JvmStatic
        fun deleteChannelForType(channelType: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Type 1 gives NEW_MESSAGES_ followed by what flagMinusOneCheckCoroutine reads for
                // the NEW_MESSAGES key. Type 2 gives NEW_CHAT_ plus flagMinusOneCheckCoroutineZ
                // for NEW_CHAT. Type 4, the matched likes group, and any other number fall to
                // OTHER.
                val channelId: String = when (channelType) {
                    // runBlocking holds the calling thread, here the one running
                    // onPreferenceChange, until the store read returns.
                    1 -> "NEW_MESSAGES_" + runBlocking {
                        flagMinusOneCheckCoroutine(
                            NotificationHelper.getDataStore(),
                            PreferenceKeyFactory.intKey("NEW_MESSAGES")
                        )
                    }

                    2 -> "NEW_CHAT_" + runBlocking {
                        flagMinusOneCheckCoroutineZ(
                            NotificationHelper.getDataStore(),
                            PreferenceKeyFactory.intKey("NEW_CHAT")
                        )
                    }

                    else -> "OTHER"
                }
                // Uses the application context, so no fragment or activity is needed for the
                // deletion.
                NotificationManagerCompat.from(Application.appContext)
                    .deleteNotificationChannel(channelId)
            }
        }
    }
}
