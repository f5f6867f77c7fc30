package com.ixvevel.android.ui.screens.settings

import app.ads.yandex.AppConfig
import app.ads.yandex.AppSettings
import app.photo.detail.PhotoDialogClickListener
import app.profile2.DialogClickListener
import dialogs.ConfirmDialogBuilder
import app.profile.SwitchLambda
import navhost.NavigationUtil
import navigation.NavigationOptionsBuilder
import app.settings.ProxyRetentionListener
import app.view.ViewUtils

import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.firestore
import com.ixvevel.android.Application
import com.ixvevel.android.R

import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.l_2
import androidx.preference.m_2
import androidx.preference.s_2

import java.io.Serializable

import android.text.TextUtils

class ProfileSettingsFragment : s_2(), m_2, l_2 {
    override fun l(rootKey: String?) {
        val context = Application.appContext
        val configStore = with(AppConfig) { context.configStore }
        // Unlike the other settings screens, this store wraps AppConfig's configStore, not
        // SettingsFragment's settingsStore.
        c.d = AppSettings(configStore)
        m(2132213767, rootKey)

        val currentUser = Firebase.auth.currentUser

        val emailPreference = k("email")
        val phoneNumberPref = k("phone_number")
        val passwordPreference = k("change_password")

        // A startupCount of 1 disables phone, shows the auth email and makes change_password
        // clickable. A count of 2 disables email and password and shows the auth phone number. Any
        // other value leaves all three untouched.
        val firstSignCode = AppConfig.startupCount
        if (firstSignCode == 1) {
            phoneNumberPref?.A(
                false
            )

            if (currentUser != null && emailPreference != null) {
                val email = currentUser.email
                // The summary is rewritten and l() called only when the auth value is non-null and
                // differs. TextUtils.equals tolerates a null current value.
                if (email != null && !TextUtils.equals(
                        email,
                        emailPreference.i
                    )
                ) {
                    emailPreference.i = email
                    emailPreference.l()
                }
            }

            passwordPreference?.g = this@ProfileSettingsFragment
        } else if (firstSignCode == 2) {
            emailPreference?.A(false)
            passwordPreference?.A(false)
            if (currentUser != null && phoneNumberPref != null) {
                val phoneNumber = currentUser.phoneNumber
                if (phoneNumber != null && !TextUtils.equals(
                        phoneNumber,
                        phoneNumberPref.i
                    )
                ) {
                    phoneNumberPref.i = phoneNumber
                    phoneNumberPref.l()
                }
            }
        }

        (k("anonymous_mode") as SwitchPreferenceCompat?)?.apply {
            D(AppConfig.isAnalyticsEnabled)
            f = this@ProfileSettingsFragment
        }

        k("delete_account")?.g = this@ProfileSettingsFragment
    }

    override fun b(preference: Preference, newValue: Serializable?): Boolean {
        if (preference.m == "anonymous_mode") {
            val isEnabled = ViewUtils.toBoolean(newValue)
            (preference as SwitchPreferenceCompat).D(
                isEnabled
            )
            // The local flag is written before the Firestore update, which fails if the users
            // document does not exist. ProxyRetentionListener receives the preference and the
            // value for when the update completes.
            AppConfig.isNotificationsEnabled = isEnabled
            Firebase.firestore.collection("users")
                .document(AppConfig.userId)
                .update("isPrivate", isEnabled)
                .addOnCompleteListener(ProxyRetentionListener(preference, isEnabled, 0))
        }
        return true
    }

    override fun f(preference: Preference): Boolean {
        when (preference.m) {
            "change_password" -> {
                val navController = NavigationUtil.findNavController(this)
                val optionsBuilder = NavigationOptionsBuilder()
                optionsBuilder.anim(SwitchLambda(15))
                // Copy the builder's flags into the options before building them
                val launchSingleTop = optionsBuilder.launchSingleTop
                val builder = optionsBuilder.builder
                builder.singleTop = launchSingleTop
                builder.restoreState = optionsBuilder.restoreState
                val popUpToId = optionsBuilder.popUpToId
                val popUpToInclusive = optionsBuilder.popUpToInclusive
                val popUpToSaveState = optionsBuilder.popUpToSaveState
                builder.popUpToId = popUpToId
                builder.popUpToInclusive = popUpToInclusive
                builder.popUpToSaveState = popUpToSaveState
                navController.navigate(
                    R.id.action_profileSettingsFragment_to_changePasswordFragment,
                    null,
                    builder.build()
                )
            }

            "delete_account" -> {
                // Only the positive button, PhotoDialogClickListener(this, 1), carries on with
                // deletion. Its label is the string upper-cased.
                val dialogBuilder = ConfirmDialogBuilder(requireActivity(), 0)
                dialogBuilder.setTitle(2132017281)
                dialogBuilder.setMessage(2132017283)
                dialogBuilder.setNegativeAction(DialogClickListener(1))
                val positiveText = getString(2132017544).uppercase()
                dialogBuilder.setPositiveButton(positiveText, PhotoDialogClickListener(this, 1))
                dialogBuilder.show()
            }
        }
        return true
    }
}
