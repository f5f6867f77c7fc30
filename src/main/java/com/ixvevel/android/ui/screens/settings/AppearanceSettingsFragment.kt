package com.ixvevel.android.ui.screens.settings

import iocontext.IoContextUtil
import app.profile.SwitchLambda
import navhost.NavigationUtil
import navigation.NavigationOptionsBuilder
import app.view.ViewUtils

import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.l_2
import androidx.preference.m_2
import androidx.preference.s_2

import com.ixvevel.android.R
import com.ixvevel.android.ui.components.bubble.BubbleTextView
import com.ixvevel.android.ui.components.preferences.PreviewBubblePreference

import java.io.Serializable

class AppearanceSettingsFragment : s_2(), m_2, l_2 {

    var nightThemeSwitch: SwitchPreferenceCompat? = null
    var adaptiveSystemThemeSwitch: SwitchPreferenceCompat? = null
    var previewBubble: PreviewBubblePreference? = null

    override fun l(rootKey: String?) {
        // The store must come from a SettingsFragment two levels up. Any other nesting makes this
        // cast throw, and so does a missing grandparent.
        c.d = (requireParentFragment().parentFragment as SettingsFragment).settingsStore
        m(2132213760, rootKey)

        adaptiveSystemThemeSwitch = k("adaptive_system_theme") as SwitchPreferenceCompat?
        nightThemeSwitch = k("night_theme") as SwitchPreferenceCompat?
        previewBubble = k("preview_bubble") as PreviewBubblePreference?

        adaptiveSystemThemeSwitch?.f = this
        nightThemeSwitch?.f = this
        k("change_chat_background")?.g = this
        (k("message_text_size") as SeekBarPreference?)?.f = this
        (k("message_corners") as SeekBarPreference?)?.f = this

        // From Android 10 (API 29), night_theme follows the inverse of adaptive_system_theme's O.
        // The !! throws if adaptive_system_theme is missing from the resource, even though every
        // other lookup here is null-safe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            nightThemeSwitch?.y(!adaptiveSystemThemeSwitch!!.O)
        } else {
            // Below API 29, night_theme always gets A(false), whatever the adaptive switch holds.
            nightThemeSwitch?.A(false)
        }
    }

    override fun b(preference: Preference, newValue: Serializable?): Boolean {
        when (preference.m) {
            "adaptive_system_theme" -> {
                // Both switches are updated before recreate(), so the restarted activity starts
                // with the new values in place.
                adaptiveSystemThemeSwitch?.D(ViewUtils.toBoolean(newValue))
                nightThemeSwitch?.y(!adaptiveSystemThemeSwitch!!.O)
                (requireActivity() as AppCompatActivity).recreate()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A light status bar needs API 23. After an adaptive change the call always
                    // passes true.
                    IoContextUtil.setLightStatusBar(this, true)
                }
            }

            "night_theme" -> {
                nightThemeSwitch?.D(ViewUtils.toBoolean(newValue))
                (requireActivity() as AppCompatActivity).recreate()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Passes true when night_theme is missing or its O is false, and false only
                    // when that switch exists with O set.
                    IoContextUtil.setLightStatusBar(
                        this,
                        nightThemeSwitch == null || !nightThemeSwitch!!.O
                    )
                }
            }

            "message_text_size" -> {
                // The new value arrives as a number and goes through its string form. A
                // non-numeric value throws NumberFormatException. A value of 16 gives a text size
                // of 16f on both preview bubbles.
                val value = newValue.toString().toInt()
                (preference as SeekBarPreference).D(value, true)
                previewBubble?.binding?.let {
                    val textSize = value.toFloat()
                    (it.firstBubble as BubbleTextView).setTextSize(textSize)
                    (it.secondBubble as BubbleTextView).setTextSize(textSize)
                }
            }

            "message_corners" -> {
                val value = newValue.toString().toInt()
                (preference as SeekBarPreference).D(value, true)
                previewBubble?.binding?.let {
                    (it.firstBubble as BubbleTextView).setBubbleCorners(value)
                    (it.secondBubble as BubbleTextView).setBubbleCorners(value)
                }
            }
        }
        // Every key, including unknown ones, reports true.
        return true
    }

    override fun f(preference: Preference): Boolean {
        when (preference.m) {
            "change_chat_background" -> {
                val navController = NavigationUtil.findNavController(this)
                val optionsBuilder = NavigationOptionsBuilder()
                optionsBuilder.anim(SwitchLambda(14))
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
                // No arguments are passed; only the animation options built above go with the
                // navigation.
                navController.navigate(
                    R.id.action_appearanceSettingsFragment_to_changeChatBackgroundFragment,
                    null,
                    builder.build()
                )
            }
        }
        return true
    }
}
