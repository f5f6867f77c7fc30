/*
 * Builds the root settings screen from the root_preferences XML and routes taps on its entries.
 * onCreatePreferences tints the entry icons with one color, makes this fragment their click
 * listener, and hides the two profile entries when AppConfig reports no signed-in user.
 * onPreferenceClick then switches on the preference key. The profile, appearance and notification
 * keys navigate to child screens with slide animations. The share, feedback and privacy keys start
 * external activities and show a message when no app can handle them.
 */
package com.ixvevel.android.ui.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.util.IoContextUtil
import app.ui.clicks.SnackbarFactory
import com.ixvevel.android.R
import geo.GeoUtils
import app.ads.yandex.AppConfig
import app.view.ViewUtils

class RootSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {
    
    private val shareActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }
    
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
        
        // Both profile keys must exist in root_preferences, because the !! throws when
        // findPreference returns null; the other entries are looked up with safe calls and are
        // simply skipped if absent.
        val editProfilePrefs = findPreference<Preference>("edit_profile")!!
        val profilePrefs = findPreference<Preference>("profile_prefs")!!
        
        // Профиль пользователя
        val profileIconColor = ViewUtils.getColorCompat(R.color.icon_color)
        // The profile entry is tinted here but only gets its click listener later, in the
        // signed-in branch.
        GeoUtils.tintIcon(profilePrefs, profileIconColor)
        
        // Настройки внешнего вида
        val appearancePrefs = findPreference<Preference>("appearance_prefs")
        appearancePrefs?.let {
            GeoUtils.tintIcon(it, profileIconColor)
            it.onPreferenceClickListener = this
        }
        
        // Настройки уведомлений
        val notificationPrefs = findPreference<Preference>("notifications_prefs")
        notificationPrefs?.let {
            GeoUtils.tintIcon(it, profileIconColor)
            it.onPreferenceClickListener = this
        }
        
        // Поделиться приложением
        val shareApp = findPreference<Preference>("share_app")
        shareApp?.let {
            GeoUtils.tintIcon(it, profileIconColor)
            it.onPreferenceClickListener = this
        }
        
        // Обратная связь
        val feedback = findPreference<Preference>("feedback")
        feedback?.let {
            GeoUtils.tintIcon(it, profileIconColor)
            it.onPreferenceClickListener = this
        }
        
        // Политика конфиденциальности
        val privacyPolicy = findPreference<Preference>("privacy_policy")
        privacyPolicy?.let {
            GeoUtils.tintIcon(it, profileIconColor)
            it.onPreferenceClickListener = this
        }
        
        // Signed-in users get working profile entries. Otherwise both are disabled and hidden, so
        // they cannot be tapped and their keys never reach onPreferenceClick.
        if (AppConfig.isUserAuth()) {
            editProfilePrefs.setOnPreferenceClickListener(this)
            profilePrefs.setOnPreferenceClickListener(this)
        } else {
            editProfilePrefs.isEnabled = false
            profilePrefs.isEnabled = false
            editProfilePrefs.isVisible = false
            profilePrefs.isVisible = false
        }
    }

    override
    /**
     * Dispatches on preference.key; a key not listed in the when does nothing beyond returning
     * false.
     */
    fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "edit_profile" -> {
                // This branch takes its navigation controller from ViewUtils, while the other
                // branches use findNavController; all of them use the same slide-in-left and
                // slide-out-right transitions.
                val navController = ViewUtils.getNavController(this)
                navController.navigate(R.id.action_to_edit_profile, null, navOptions {
                    anim {
                        enter = R.anim.slide_in_left
                        exit = R.anim.slide_out_right
                    }
                })
            }
            "profile_prefs" -> {
                val navController = findNavController()
                val options = navOptions {
                    anim {
                        enter = R.anim.slide_in_left
                        exit = R.anim.slide_out_right
                    }
                }
                navController.navigate(R.id.action_settingsFragment_to_profilePrefsFragment, null, options)
            }
            "appearance_prefs" -> {
                val navController = findNavController()
                val options = navOptions {
                    anim {
                        enter = R.anim.slide_in_left
                        exit = R.anim.slide_out_right
                    }
                }
                navController.navigate(R.id.action_settingsFragment_to_appearanceFragment, null, options)
            }
            "notifications_prefs" -> {
                val navController = findNavController()
                val options = navOptions {
                    anim {
                        enter = R.anim.slide_in_left
                        exit = R.anim.slide_out_right
                    }
                }
                navController.navigate(R.id.action_settingsFragment_to_notificationsFragment, null, options)
            }
            "share_app" -> {
                try {
                    // The store link is passed as the format argument of share_app_text, and the
                    // ACTION_SEND intent carries the result as plain text.
                    val shareText = getString(R.string.share_app_text, "https://play.google.com/store/apps/details?id=com.example.app")
                    val sendIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareText)
                    }
                    startActivity(sendIntent)
                } catch (e: Exception) {
                    // The snackbar needs a live view; if the fragment's view is already gone, the
                    // failure is dropped silently.
                    view?.let {
                        SnackbarFactory.make(requireView(), R.string.share_not_supported_error).show()
                    }
                }
            }
            "feedback" -> {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
                }
                try {
                    // Wrapping the intent in a chooser lets the user pick among mail apps that
                    // accept the mailto: SENDTO intent; if it cannot be started, no_email_clients
                    // is shown.
                    startActivity(Intent.createChooser(intent, getString(R.string.feedback)))
                } catch (e: Exception) {
                    view?.let {
                        SnackbarFactory.make(requireView(), R.string.no_email_clients).show()
                    }
                }
            }
            "privacy_policy" -> {
                val language = AppConfig.getLanguage()
                // Only the four languages ru, uk, kk and be select the ru_ page. For example, uk
                // gives the prefix ru_, while en or any other value gives an empty prefix and the
                // default page.
                val langPrefix = if (language == "ru" || language == "uk" || language == "kk" || language == "be") "ru_" else ""
                val url = "https://docs-host.example/legal/${langPrefix}privacy.html"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // NEW_TASK lets the viewer open in its own task rather than on top of this
                // activity's stack.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Showing the message is itself guarded, so an error while building the
                    // snackbar or toast cannot escape the click handler. When there is no view, a
                    // Toast built on the app context is used instead.
                    try {
                        view?.let {
                            SnackbarFactory.make(requireView(), R.string.no_browser_available).show()
                        } ?: run {
                            Toast.makeText(
                                IoContextUtil.getAppContext(),
                                IoContextUtil.getAppContext().getString(R.string.no_browser_available),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        // Ignore
                    }
                }
            }
        }
        // Returning false leaves the click unconsumed, so the Preference library can still run any
        // default handling declared on the entry, such as its intent or fragment.
        return false
    }
}
