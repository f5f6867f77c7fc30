package com.ixvevel.android.ui.screens.settings

import coroutines.CoroutineBridge
import factories.ConfigDataStoreFactory
import geo.GeoUtils
import iocontext.IoContextUtil
import scheduling.IoDispatcherHolder
import app.settings.BackgroundPickCallback
import app.settings.BlurBackgroundCoroutine
import app.settings.ResetBackgroundCoroutine
import app.ui.clicks.SnackbarFactory as SnackbarHelper
import storage.ImageStorage
import app.view.ViewUtils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build

import androidx.fragment.app.f0_2
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import androidx.preference.l_2
import androidx.preference.m_2
import androidx.preference.s_2

import com.ixvevel.android.ui.components.preferences.PreviewBackgroundPreference

import java.io.File
import java.io.Serializable

class BackgroundSettingsFragment : s_2(), m_2, l_2 {

    var blurBackgroundPref: SeekBarPreference? = null

    /**
     * Both launchers are registered at construction, because registerForActivityResult must be
     * called before the fragment is created.
     */
    val pickImageLauncher =
        registerForActivityResult(f0_2(1), BackgroundPickCallback(this, 0))

    val pickImageIntentLauncher =
        registerForActivityResult(f0_2(4), BackgroundPickCallback(this, 1))

    override fun l(rootKey: String?) {
        c.d = (requireParentFragment().parentFragment as SettingsFragment).settingsStore
        m(2132213761, rootKey)
        // The colour is looked up once and shared by the three preferences below.
        val shadowColorResId = ViewUtils.getColorCompat(2131099714)

        blurBackgroundPref = k("blur_background") as SeekBarPreference?

        k("select_background_gallery")?.apply {
            GeoUtils.updateShadowElevation(this, shadowColorResId)
            g = this@BackgroundSettingsFragment
        }

        k("reset_background_settings")?.apply {
            GeoUtils.updateShadowElevation(this, shadowColorResId)
            g = this@BackgroundSettingsFragment
        }

        blurBackgroundPref?.apply {
            GeoUtils.updateShadowElevation(this, shadowColorResId)
            f = this@BackgroundSettingsFragment
        }

        // Blur stays available only while background.jpg exists in ImageStorage.directory.
        setBlurSettingsAvailable(File(ImageStorage.directory, "background.jpg").exists())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (k("preview_background_settings") as PreviewBackgroundPreference?)?.apply {
                // The extra bottom margin is applied only on API 29 and later.
                extraBottomMargin = ViewUtils.getFragmentBottomInset(this@BackgroundSettingsFragment)
            }
        }
    }

    override fun b(preference: Preference, newValue: Serializable?): Boolean {
        if (preference.m == "blur_background") {
            // A non-numeric value throws NumberFormatException before any blur work starts.
            val radius = newValue.toString().toInt()
            blurBackgroundPref?.D(radius, true)
            // Runs on the IO dispatcher
            CoroutineBridge.launch(
                CoroutineBridge.createScope(IoDispatcherHolder.io),
                null,
                null,
                BlurBackgroundCoroutine(radius, this, null),
                3
            )
        }
        // Unlike the other settings screens, this one reports false for every key, including
        // blur_background after D(radius, true) has run.
        return false
    }

    override fun f(preference: Preference): Boolean {
        when (preference.m) {
            "select_background_gallery" -> {
                try {
                    if (ViewUtils.isPhotoPickerAvailable(requireContext())) {
                        pickImageLauncher.launch(ConfigDataStoreFactory.create())
                    } else {
                        val intent: Intent = Intent(Intent.ACTION_PICK)
                            .setType("image/*")
                        pickImageIntentLauncher.launch(intent)
                    }
                } catch (ignored: ActivityNotFoundException) {
                    try {
                        // The snackbar is skipped when the fragment is detached, and any failure
                        // while showing it is swallowed.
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
                // The blur value is zeroed and the option made unavailable before the IO reset
                // starts, so the UI changes without waiting for it.
                blurBackgroundPref?.D(0, true)
                setBlurSettingsAvailable(false)
                CoroutineBridge.launch(
                    CoroutineBridge.createScope(IoDispatcherHolder.io),
                    null,
                    null,
                    ResetBackgroundCoroutine(this, null),
                    3
                )
            }
        }

        return true
    }

    /**
     * The same flag goes to both y and A.
     */
    fun setBlurSettingsAvailable(available: Boolean) {
        blurBackgroundPref?.apply {
            y(available)
            A(available)
        }
    }
}
