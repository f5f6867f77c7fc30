/*
 * Drives the appearance settings page: it loads the page's preferences into the settings host's
 * store, keeps handles to the two theme switches and the preview bubble, and routes changes and
 * clicks back to itself. A theme switch sets its own checked state and then recreates the activity
 * so the new theme takes effect. The text size and corner sliders store their value and restyle
 * both preview bubbles at once. The chat background row opens BackgroundSettingsFragment in place
 * of this page. onCreatePreferences must run first, since the handlers read the fields it fills.
 */
package com.ixvevel.android.ui.screens.settings

import app.util.IoContextUtil
import app.view.ViewUtils

import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.PreferenceFragmentCompat

import com.ixvevel.android.R
import com.ixvevel.android.ui.components.bubble.BubbleTextView
import com.ixvevel.android.ui.components.preferences.PreviewBubblePreference


class AppearanceSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * These three are filled by onCreatePreferences and read by onPreferenceChange; each stays
     * null if the resource has no preference under its key.
     */
    var nightThemeSwitch: SwitchPreferenceCompat? = null
    var adaptiveSystemThemeSwitch: SwitchPreferenceCompat? = null
    var previewBubble: PreviewBubblePreference? = null

    override fun onCreatePreferences(savedInstanceState: android.os.Bundle?, rootKey: String?) {
        // The store is the settings host's (SettingsActivity.configManager); another host makes
        // this cast throw.
        preferenceManager.preferenceDataStore = (requireActivity() as SettingsActivity).configManager
        setPreferencesFromResource(2132213760, rootKey)

        adaptiveSystemThemeSwitch = findPreference<Preference>("adaptive_system_theme") as SwitchPreferenceCompat?
        nightThemeSwitch = findPreference<Preference>("night_theme") as SwitchPreferenceCompat?
        previewBubble = findPreference<Preference>("preview_bubble") as PreviewBubblePreference?

        adaptiveSystemThemeSwitch?.onPreferenceChangeListener = this
        nightThemeSwitch?.onPreferenceChangeListener = this
        findPreference<Preference>("change_chat_background")?.onPreferenceClickListener = this
        (findPreference<Preference>("message_text_size") as SeekBarPreference?)?.onPreferenceChangeListener = this
        (findPreference<Preference>("message_corners") as SeekBarPreference?)?.onPreferenceChangeListener = this

        // From Android 10 (API 29), night_theme follows the inverse of adaptive_system_theme's checked state.
        // The !! throws if adaptive_system_theme is missing from the resource, even though every
        // other lookup here is null-safe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            nightThemeSwitch?.setVisible(!adaptiveSystemThemeSwitch!!.isChecked)
        } else {
            // Below API 29, adaptive_system_theme always gets setEnabled(false), since there is no system theme to follow.
            adaptiveSystemThemeSwitch?.setEnabled(false)
        }
    }

    /**
     * Each branch sets the new value on its own preference by hand before acting on it.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference.key) {
            "adaptive_system_theme" -> {
                // The checked state is set before recreate(), so it is already in place when the
                // activity is rebuilt.
                adaptiveSystemThemeSwitch?.setChecked(ViewUtils.toBoolean(newValue as java.io.Serializable?))
                // Turning adaptive on hides the night switch, and turning it off shows it again,
                // as in onCreatePreferences.
                nightThemeSwitch?.setVisible(!adaptiveSystemThemeSwitch!!.isChecked)
                (requireActivity() as AppCompatActivity).recreate()
                // recreate() only schedules the relaunch, so this call still runs on the current
                // page; this branch always passes true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    IoContextUtil.setLightStatusBar(this, true)
                }
            }

            "night_theme" -> {
                nightThemeSwitch?.setChecked(ViewUtils.toBoolean(newValue as java.io.Serializable?))
                (requireActivity() as AppCompatActivity).recreate()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Passes true when night_theme is missing or it is unchecked, and false only
                    // when that switch exists checked.
                    IoContextUtil.setLightStatusBar(
                        this,
                        nightThemeSwitch == null || !nightThemeSwitch!!.isChecked
                    )
                }
            }

            "message_text_size" -> {
                // SeekBarPreference hands over an Int, which toString().toInt() turns back into
                // one; for example, 18 is stored as 18 and applied as 18f text size.
                val value = newValue.toString().toInt()
                (preference as SeekBarPreference).value = value
                // With no binding, only the stored value changes and the preview is left as it is.
                previewBubble?.binding?.let {
                    val textSize = value.toFloat()
                    (it.firstBubble as BubbleTextView).setTextSize(textSize)
                    (it.secondBubble as BubbleTextView).setTextSize(textSize)
                }
            }

            "message_corners" -> {
                val value = newValue.toString().toInt()
                (preference as SeekBarPreference).value = value
                previewBubble?.binding?.let {
                    (it.firstBubble as BubbleTextView).setBubbleCorners(value)
                    (it.secondBubble as BubbleTextView).setBubbleCorners(value)
                }
            }
        }
        // Returning true lets the framework take the new value as well, on top of the manual set
        // above.
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // The pop animations are given as 0, so returning from the background page runs no
        // animation.
        when (preference.key) {
            "change_chat_background" -> {
                // Opened over this page in the settings host; back returns here with the Appearance
                // title (SettingsActivity.handleBackNavigation).
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.right_in, R.anim.left_out, 0, 0)
                    .replace(R.id.settings, BackgroundSettingsFragment(), "background_prefs")
                    .addToBackStack(null)
                    .commit()
                (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(R.string.chat_background)
            }
        }
        // Every click reports true, whether or not its key was handled above.
        return true
    }
}
