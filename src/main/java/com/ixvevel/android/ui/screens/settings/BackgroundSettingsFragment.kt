/*
 * Lets the user pick, blur or reset the chat background. A picked image comes back through one of
 * two launchers built with the fragment: the system photo picker where it is available, otherwise
 * an ACTION_PICK intent. Both results go to BackgroundPickCallback. The blur slider is shown and
 * enabled only while background.jpg exists in ImageStorage.directory. Reset sets the slider to 0
 * and hides it at once. Blurring and resetting run on the IO dispatcher, so the handlers return
 * without waiting for them.
 */
package com.ixvevel.android.ui.screens.settings

import geo.GeoUtils
import app.settings.BackgroundPickCallback
import app.settings.blurBackground
import app.settings.resetBackground
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.clicks.SnackbarFactory as SnackbarHelper
import app.storage.ImageStorage
import app.view.ViewUtils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import androidx.preference.PreferenceFragmentCompat

import com.ixvevel.android.ui.components.preferences.PreviewBackgroundPreference

import java.io.File

class BackgroundSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    var blurBackgroundPref: SeekBarPreference? = null

    /**
     * Result launchers must be registered before the fragment is created, which these property
     * initializers do; each passes this fragment to BackgroundPickCallback with its own number.
     */
    val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia(), BackgroundPickCallback(this, 0))

    val pickImageIntentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BackgroundPickCallback(this, 1))

    override fun onCreatePreferences(savedInstanceState: android.os.Bundle?, rootKey: String?) {
        preferenceManager.preferenceDataStore = (requireActivity() as SettingsActivity).configManager
        setPreferencesFromResource(2132213761, rootKey)
        // One value tints all three icons below.
        val shadowColorResId = ViewUtils.getColorCompat(2131099714)

        blurBackgroundPref = findPreference<Preference>("blur_background") as SeekBarPreference?

        findPreference<Preference>("select_background_gallery")?.apply {
            GeoUtils.tintIcon(this, shadowColorResId)
            onPreferenceClickListener = this@BackgroundSettingsFragment
        }

        findPreference<Preference>("reset_background_settings")?.apply {
            GeoUtils.tintIcon(this, shadowColorResId)
            onPreferenceClickListener = this@BackgroundSettingsFragment
        }

        blurBackgroundPref?.apply {
            GeoUtils.tintIcon(this, shadowColorResId)
            onPreferenceChangeListener = this@BackgroundSettingsFragment
        }

        // Checked once per page build: with no saved background, the blur row is hidden and
        // disabled.
        setBlurSettingsAvailable(File(ImageStorage.directory, "background.jpg").exists())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (findPreference<Preference>("preview_background_settings") as PreviewBackgroundPreference?)?.apply {
                // Only from API 29 does the preview get an extra bottom margin, taken from the
                // fragment's bottom inset.
                extraBottomMargin = ViewUtils.getFragmentBottomInset(this@BackgroundSettingsFragment)
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (preference.key == "blur_background") {
            // For example, a slider at 12 gives radius 12, which is stored on the row and then
            // passed to blurBackground.
            val radius = newValue.toString().toInt()
            blurBackgroundPref?.value = radius
            // Runs on the IO dispatcher
            CoroutineScope(Dispatchers.IO).launch { blurBackground(radius, this@BackgroundSettingsFragment) }
        }
        // Unlike the other settings screens, this one reports false for every key, including
        // blur_background after its value is set.
        return false
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "select_background_gallery" -> {
                try {
                    if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
                        pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    } else {
                        val intent: Intent = Intent(Intent.ACTION_PICK)
                            .setType("image/*")
                        pickImageIntentLauncher.launch(intent)
                    }
                } catch (ignored: ActivityNotFoundException) {
                    // Reached when no activity can handle the launch. A snackbar reports it only
                    // while the fragment still has an activity, and any failure while showing it
                    // is dropped.
                    try {
                        if (activity != null) {
                            SnackbarHelper.make(
                                requireActivity().findViewById(android.R.id.content),
                                2132017320
                            ).show()
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }

            "reset_background_settings" -> {
                // The slider is zeroed and hidden before the reset starts, so the page does not
                // wait for the file work.
                blurBackgroundPref?.value = 0
                setBlurSettingsAvailable(false)
                CoroutineScope(Dispatchers.IO).launch { resetBackground(this@BackgroundSettingsFragment) }
            }
        }

        // Every click reports true, whatever the key.
        return true
    }

    /**
     * The same flag goes to both setVisible and setEnabled.
     */
    fun setBlurSettingsAvailable(available: Boolean) {
        // Does nothing when there is no blur row; it is called with the file check on build and
        // with false on reset.
        blurBackgroundPref?.apply {
            setVisible(available)
            setEnabled(available)
        }
    }
}
