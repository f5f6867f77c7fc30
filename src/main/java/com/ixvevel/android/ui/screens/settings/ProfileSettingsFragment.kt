/*
 * Builds the account settings page over an AppSettings store made from AppConfig's configStore,
 * where the other pages use SettingsActivity's configManager. AppConfig.startupCount picks the
 * sign-in layout. With 1, email and password stay active and the email summary comes from Firebase
 * Auth; with 2, those rows are disabled and the phone summary is filled instead. Toggling
 * anonymous mode writes isPrivate on the user's Firestore document, and deleting the account goes
 * through a confirmation dialog.
 */
package com.ixvevel.android.ui.screens.settings

import app.ads.yandex.AppConfig
import app.ads.yandex.AppSettings
import app.settings.DeleteAccountClickListener
import app.profile2.DialogClickListener
import dialogs.AlertBuilder as ConfirmDialogBuilder
import app.settings.ProxyRetentionListener
import app.view.ViewUtils

import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.firestore
import com.ixvevel.android.Application
import com.ixvevel.android.R

import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.PreferenceFragmentCompat


import android.content.Intent
import android.text.TextUtils

class ProfileSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    override fun onCreatePreferences(savedInstanceState: android.os.Bundle?, rootKey: String?) {
        val context = Application.appContext
        val configStore = with(AppConfig) { context.configStore }
        preferenceManager.preferenceDataStore = AppSettings(configStore)
        setPreferencesFromResource(2132213767, rootKey)

        // May be null when no one is signed in; both summary branches then keep the resource
        // summary.
        val currentUser = Firebase.auth.currentUser

        val emailPreference = findPreference<Preference>("email")
        val phoneNumberPref = findPreference<Preference>("phone_number")
        val passwordPreference = findPreference<Preference>("change_password")

        val firstSignCode = AppConfig.startupCount
        // 1 disables the phone row, and 2 disables the email and password rows. Any other value
        // leaves all three enabled, with resource summaries and no click listener on
        // change_password.
        if (firstSignCode == 1) {
            phoneNumberPref?.setEnabled(
                false
            )

            if (currentUser != null && emailPreference != null) {
                val email = currentUser.email
                // The summary is rewritten only when the auth value is non-null and
                // differs. TextUtils.equals tolerates a null current value.
                if (email != null && !TextUtils.equals(
                        email,
                        emailPreference.summary
                    )
                ) {
                    emailPreference.summary = email
                }
            }

            // Only in case 1 can change_password be clicked through to ChangePasswordActivity.
            passwordPreference?.onPreferenceClickListener = this@ProfileSettingsFragment
        } else if (firstSignCode == 2) {
            emailPreference?.setEnabled(false)
            passwordPreference?.setEnabled(false)
            if (currentUser != null && phoneNumberPref != null) {
                val phoneNumber = currentUser.phoneNumber
                if (phoneNumber != null && !TextUtils.equals(
                        phoneNumber,
                        phoneNumberPref.summary
                    )
                ) {
                    phoneNumberPref.summary = phoneNumber
                }
            }
        }

        (findPreference<Preference>("anonymous_mode") as SwitchPreferenceCompat?)?.apply {
            // The checked state comes from AppConfig.isAnonymous() each time the page is built,
            // not from the store.
            setChecked(AppConfig.isAnonymous())
            onPreferenceChangeListener = this@ProfileSettingsFragment
        }

        findPreference<Preference>("delete_account")?.onPreferenceClickListener = this@ProfileSettingsFragment
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (preference.key == "anonymous_mode") {
            // The switch flips at once, before the Firestore write completes; the outcome goes to
            // ProxyRetentionListener along with the preference and the new value.
            val isEnabled = ViewUtils.toBoolean(newValue as java.io.Serializable?)
            (preference as SwitchPreferenceCompat).setChecked(
                isEnabled
            )
            AppConfig.notificationsEnabled = isEnabled
            // Writes only the isPrivate field on users/<userId>; a Firestore update fails if that
            // document does not exist.
            Firebase.firestore.collection("users")
                .document(AppConfig.userId)
                .update("isPrivate", isEnabled)
                .addOnCompleteListener(ProxyRetentionListener(preference, isEnabled, 0))
        }
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "change_password" -> {
                startActivity(Intent(requireActivity(), ChangePasswordActivity::class.java))
            }

            "delete_account" -> {
                // The negative action goes to DialogClickListener(1); the positive button, with
                // its label uppercased, hands this fragment to DeleteAccountClickListener.
                val dialogBuilder = ConfirmDialogBuilder(requireActivity(), 0)
                dialogBuilder.setTitle(2132017281)
                dialogBuilder.setMessage(2132017283)
                dialogBuilder.setNegativeAction(DialogClickListener(1))
                val positiveText = getString(2132017544).uppercase()
                dialogBuilder.setPositiveButton(positiveText, DeleteAccountClickListener(this))
                dialogBuilder.show()
            }
        }
        // Every click reports true.
        return true
    }

    companion object {
        /** The one profile page SettingsActivity reuses on every visit. */
        @JvmField
        var instance: ProfileSettingsFragment? = null
    }
}
