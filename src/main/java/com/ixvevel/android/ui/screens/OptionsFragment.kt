/*
 * Shows a settings screen whose widgets are filled from AppConfig and write back to it: a server
 * URL field, a dark-mode switch, two radio groups that each swap a preview image, and a language
 * spinner. onCreateView sets the status-bar colour and logs a screen view, and the Fragment base
 * class inflates the layout. onViewCreated then pads the root for system bars and fills and wires
 * the widgets. If AppConfig.isUserAuth() is true, the startup count is not -1 and the
 * "new_profile" argument is true, it navigates away instead. Preview images go through the
 * companion's loadImage, and saveOption stores the language index and reapplies it to the spinner
 * from a background coroutine.
 */
package com.ixvevel.android.ui.screens

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.firestore.firestore
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentOptionsBinding
import app.binding.viewBinding
import loading.ImageLoaders
import app.image.ImageRequestBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.clicks.SnackbarFactory as AppSnackbar
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import app.util.IoContextUtil as SystemBarUtils
import app.view.ViewUtils

class OptionsFragment : Fragment(R.layout.fragment_options) {

    /**
     * Bound to the view inflated from R.layout.fragment_options, so it can only be read while that
     * view exists.
     */
    private val binding: FragmentOptionsBinding by viewBinding(FragmentOptionsBinding::bind)

    /**
     * Fills the spinner from the R.array.languages string array and selects languageIndex. Any
     * exception while building the adapter or selecting is recorded in Crashlytics instead of
     * propagating, which can leave the spinner without an adapter or selection.
     */
    fun setupSpinner(spinner: Spinner, languageIndex: Int) {
        try {
            ArrayAdapter.createFromResource(
                requireContext(),
                R.array.languages,
                android.R.layout.simple_spinner_item
            ).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner.adapter = adapter
                // The selection is made after the adapter is attached, since the spinner has no
                // items to select before that.
                spinner.setSelection(languageIndex)
            }
        } catch (errors: Exception) {
            Firebase.crashlytics.recordException(errors)
        }
    }

    /**
     * Shows messageRes in a snackbar anchored to btnSave. If making or showing it throws, it falls
     * back to a short toast built on the application context, which does not depend on the view
     * binding.
     */
    fun showSnackbar(messageRes: Int) {
        try {
            AppSnackbar.make(binding.root, messageRes).also { bar ->
                bar.setAnchorView(binding.btnSave)
                bar.show()
            }
        } catch (errors: Exception) {
            Toast.makeText(SystemBarUtils.getAppContext(), messageRes, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On API 23 and up, when the fragment's status bar is not in light mode, colours the bar with
     * a value resolved from R.attr.fragmentBackgroundColor (R.color.fragment_light is also passed
     * in). The non-null assertion holds because the base class inflates the layout id given to the
     * constructor.
     */
    override fun onCreateView(inflater: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!SystemBarUtils.isFragmentLightStatusBar(this)) {
                val themeColor = ViewUtils.resolveFragmentThemeColor(R.attr.fragmentBackgroundColor, R.color.fragment_light, this)
                SystemBarUtils.setStatusBarColor(this, themeColor)
            }
        }

        ViewUtils.logScreenView(Firebase.analytics, "OptionsFragment")
        return super.onCreateView(inflater, c, s)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On API 29 and up the screen draws edge to edge, so the root is padded with the
        // status-bar height on top and the fragment's bottom inset below to keep content clear of
        // the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.fitsSystemWindows = false
            SystemBarUtils.setEdgeToEdge(this, true)

            binding.root.apply {
                val insetTop = ViewUtils.getStatusBarHeight(this@OptionsFragment)
                val insetBottom = ViewUtils.getFragmentBottomInset(this@OptionsFragment)
                updatePadding(
                    top = insetTop,
                    bottom = insetBottom,
                )
            }
        }

        // Only this branch presets the radio groups and starts the Firestore read. The else branch
        // fills the rest of the form the same way.
        if (AppConfig.isUserAuth() && AppConfig.getStartupCount() != -1) {
            // A missing arguments bundle or a missing key counts as false, so the form is filled.
            if (arguments?.getBoolean("new_profile", false) == true) {
                ViewUtils.getNavController(this).navigate(2131362093, null, null)
            } else {
                binding.ascMode.setText(AppConfig.getServerUrl())
                // Moves the cursor to the end of the restored URL; the null check covers an
                // EditText that has no text.
                binding.ascMode.text?.let {
                    binding.ascMode.setSelection(it.length)
                }
                binding.switchMode.isChecked = AppConfig.isDarkMode()
                // A stored mode of 1 checks the first button; any other value checks the second.
                // The same rule applies to the second group below.
                if (AppConfig.getPrimaryMode() == 1) {
                    binding.radioFirst.isChecked = true
                } else {
                    binding.radioSecond.isChecked = true
                }
                // The preview image follows the checked id that was just set. The group listeners
                // are registered later, so checking a button here does not fire them, and the
                // images must be loaded by hand.
                if (binding.radioGroup.checkedRadioButtonId != 2131362620) {
                    loadImage(binding.radioGroupImage, 2131231961)
                } else {
                    loadImage(binding.radioGroupImage, 2131231962)
                }
                if (AppConfig.getSecondaryMode() == 1) {
                    binding.secondRadioFirst.isChecked = true
                } else {
                    binding.secondRadioSecond.isChecked = true
                }
                if (binding.secondRadioGroup.checkedRadioButtonId != 2131362455) {
                    loadImage(binding.secondRadioGroupImage, 2131231961)
                } else {
                    loadImage(binding.secondRadioGroupImage, 2131231962)
                }
                setupSpinner(binding.spinner, AppConfig.getLanguageIndex())
                // The listener is attached after isChecked is restored, so restoring the switch
                // does not call setDarkMode.
                binding.switchMode.setOnCheckedChangeListener { _, isChecked ->
                    AppConfig.setDarkMode(isChecked)
                }
                binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
                    loadImage(binding.radioGroupImage, if (checkedId != 2131362620) 2131231961 else 2131231962)
                }
                binding.secondRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                    loadImage(binding.secondRadioGroupImage, if (checkedId != 2131362455) 2131231961 else 2131231962)
                }
                // A click saves only the server URL; the dark-mode switch stores its value on each
                // change.
                binding.btnSave.setOnClickListener {
                    AppConfig.setServerUrl(binding.ascMode.text.toString())
                }
                // saveOption writes the stored language index back to the data store on an IO
                // thread and then reselects it on the spinner.
                CoroutineScope(Dispatchers.IO).launch {
                    saveOption(this@OptionsFragment, AppConfig.getLanguageIndex())
                }
                Firebase.firestore
                    .collection("users")
                    .document(AppConfig.getUserId())
                    .get()
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            // task.exception may be null on a failed read, and then nothing is
                            // recorded.
                            task.exception?.let { Firebase.crashlytics.recordException(it) }
                        }
                    }
            }
        } else {
            // On this path the radio buttons are not preset, so their preview images load only
            // once the user changes a group.
            binding.ascMode.setText(AppConfig.getServerUrl())
            binding.ascMode.text?.let {
                binding.ascMode.setSelection(it.length)
            }
            binding.switchMode.isChecked = AppConfig.isDarkMode()
            binding.switchMode.setOnCheckedChangeListener { _, isChecked ->
                AppConfig.setDarkMode(isChecked)
            }
            setupSpinner(binding.spinner, AppConfig.getLanguageIndex())
            binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
                loadImage(binding.radioGroupImage, if (checkedId != 2131362620) 2131231961 else 2131231962)
            }
            binding.secondRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                loadImage(binding.secondRadioGroupImage, if (checkedId != 2131362455) 2131231961 else 2131231962)
            }
            binding.btnSave.setOnClickListener {
                AppConfig.setServerUrl(binding.ascMode.text.toString())
            }
            CoroutineScope(Dispatchers.IO).launch {
                saveOption(this@OptionsFragment, AppConfig.getLanguageIndex())
            }
        }
    }

    companion object {

        /**
         * Stores selectedLanguageIndex under UserPreferenceKeys.language in AppConfig's data
         * store, then selects it on the spinner. Main.immediate runs the block at once if the
         * caller is already on the main thread. The spinner is touched only inside that block,
         * because views must be changed on the main thread.
         */
        suspend fun saveOption(fragment: OptionsFragment, selectedLanguageIndex: Int) {
            ViewUtils.savePreference(AppConfig.getDataStore(), UserPreferenceKeys.language, selectedLanguageIndex)
            withContext(Dispatchers.Main.immediate) {
                fragment.binding.spinner.setSelection(selectedLanguageIndex)
            }
        }

        /**
         * Queues an asynchronous load of the resource resId into view, using the loader returned
         * for the view's context. The call returns before the image is displayed.
         */
        fun loadImage(view: AppCompatImageView, resId: Int) {
            val imageLoader = ImageLoaders.getImageLoader(view.context)
            val builder = ImageRequestBuilder(view.context)
            builder.data = resId
            builder.target(view)
            imageLoader.enqueue(builder.build())
        }
    }
}
