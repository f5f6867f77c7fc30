/*
 * Shows a user's profile in either the main tab host or ProfileActivity, and branches on which
 * activity hosts it. onCreateView reads the profile id from the arguments, builds a
 * ProfileViewModel for it, wires the photo adapter and menu, and colours the system bars.
 * onViewCreated then sets up the collapsing toolbar, decides which action buttons stay, and starts
 * collectors that feed the ViewModel's flows back into this fragment. An empty id swaps the
 * content for a placeholder instead. profileID and viewModel are lateinit and set in onCreateView,
 * so every later callback depends on it having run first.
 */
package com.ixvevel.android.ui.screens.profile

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import app.binding.viewBinding
import app.photos.PhotoRepository
import app.photos.ProfileSession
import app.view.ViewUtils
import app.chat.PhotoAdapter
import coil.load
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.auth.auth
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentProfileBinding
import app.ads.yandex.AppConfig
import kotlinx.coroutines.launch
import app.ui.clicks.SnackbarFactory as Snackbar
import com.ixvevel.android.Application
import app.profile2.PhotoPickerCallback
import app.profile2.ProfileActionHandler
import app.profile2.ProfileClickListener
import app.profile2.ProfileMenuHandler
import app.profile2.ProfileStateLauncher
import app.profile2.ProfileViewModel
import app.profile2.SuperLikeStateLauncher
import app.profile2.launchProfileUpdates
import app.profile2.LoadProfileFlow
import com.ixvevel.android.Application.Companion.appContext

class ProfileFragment : Fragment(R.layout.fragment_profile) {

    /**
     * Bound through FragmentProfileBinding::bind, which needs an existing view, so the binding is
     * read here only from onViewCreated onward.
     */
    val binding by viewBinding(FragmentProfileBinding::bind)
    lateinit var profileID: String
    lateinit var viewModel: ProfileViewModel
    lateinit var photoAdapter: PhotoAdapter

    /**
     * The launchers are registered as property initializers, during construction, which meets the
     * rule that registerForActivityResult must be called before the fragment is created.
     */
    val photoPicker = registerForActivityResult(ActivityResultContracts.PickVisualMedia(), PhotoPickerCallback(this, 0))

    val photoCapture = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PhotoPickerCallback(this, 1))

    /** UploadPhotoActivity: its success comes back as the "upload_photo" result that PhotoPickerCallback listens for. */
    val photoUpload = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A cancelled or failed upload sends nothing; only RESULT_OK posts a bundle with success
        // set to true.
        if (it.resultCode == android.app.Activity.RESULT_OK) setFragmentResult("upload_photo", androidx.core.os.bundleOf("success" to true))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing "profile_id" key gives an empty string, which onViewCreated treats as the
        // placeholder case.
        arguments?.let { profileID = it.getString("profile_id", "") }

        // The initializer keeps the id read here, not the property
        val id = profileID
        // The provider is keyed to this fragment's viewModelStore, so the same ProfileViewModel
        // survives configuration changes, and the factory only runs when no instance exists yet.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory { initializer { ProfileViewModel(PhotoRepository(id), ProfileSession(id)) } }, defaultViewModelCreationExtras).get(ProfileViewModel::class.java)
        // The adapter reads viewModel.pendingPhotos, so the ViewModel must be built before it.
        photoAdapter = PhotoAdapter(viewModel.pendingPhotos)
        photoAdapter.clickListener = ProfileActionHandler(this, 0)

        Application.setStatusBarColor(requireActivity(), 0, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called only on Android O and later.
            with(Application) { setLightStatusBar(false) }
        }

        (requireActivity() as AppCompatActivity).addMenuProvider(ProfileMenuHandler(this, 0), viewLifecycleOwner)

        // As the Profile tab there is no up button or back callback. In night mode the navigation
        // bar colour is left unchanged.
        val isInNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // In the tab host the bar takes the elevated window background; in ProfileActivity it
        // takes the keyboard-dark attribute, and the up arrow is enabled.
        if (requireActivity() !is ProfileActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isInNightMode) {
                val color = ViewUtils.resolveFragmentThemeColor(R.attr.windowBackgroundElevated, R.color.AppSurfaceColor, this)
                requireActivity().window.navigationBarColor = color
            }
        } else {
            (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!isInNightMode) {
                    // setAlphaComponent with 80 keeps 80 of 255 alpha, about 31% opaque, so
                    // content shows through the navigation bar on Q and later in day mode.
                    val color = ColorUtils.setAlphaComponent(ViewUtils.resolveFragmentThemeColor(R.attr.backgroundKeyboardDark, R.color.AppSurfaceColor, this), 80)
                    requireActivity().window.navigationBarColor = color
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From M to P the same colour is applied fully opaque, and night mode is not
                // checked.
                val color = ViewUtils.resolveFragmentThemeColor(R.attr.backgroundKeyboardDark, R.color.AppSurfaceColor, this)
                requireActivity().window.navigationBarColor = color
            }
        }

        ViewUtils.logScreenView(Firebase.analytics, "ProfileFragment")

        // The layout id passed to the Fragment constructor makes super inflate fragment_profile;
        // the !! asserts that a view came back.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shifts the image and header up by the status bar height, e.g. a 72 px bar gives a
        // topMargin of -72, so they are drawn under the status bar.
        val statuslin = ViewUtils.getStatusBarHeight(this)

        // The as? cast leaves the layout params unchanged when they carry no margins.
        binding.profileImage.updateLayoutParams { (this as? ViewGroup.MarginLayoutParams)?.topMargin = -statuslin }
        binding.headerView.updateLayoutParams { (this as? ViewGroup.MarginLayoutParams)?.topMargin = -statuslin }

        val activity = (requireActivity() as AppCompatActivity)
        // The toolbar becomes the action bar, so the menu provider added in onCreateView inflates
        // into it.
        activity.setSupportActionBar(binding.toolbar)
        // Set through the action bar, the title stays the toolbar's own: the activity's title, applied
        // again after onStart, no longer replaces a nickname that ProfileBinder set before that.
        activity.supportActionBar?.title = binding.toolbar.title
        if (requireActivity() is ProfileActivity) {
            (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // Only ProfileActivity gets a navigation click handler.
            binding.toolbar.setNavigationOnClickListener(ProfileClickListener(this, 2))
        }

        // The icons are read after setSupportActionBar and the up-arrow call, so they reflect that
        // setup when passed to attachToLayout.
        val mNavigationIcon = binding.toolbar.getNavigationIcon()
        val mOverflowIcon = binding.toolbar.overflowIcon
        val nickname = arguments?.getString("nickname") ?: ""
        // When no nickname is given, as in the argument-free newInstance(), the title falls back
        // to app_name_prem.
        binding.collapsingToolbar.title = nickname.ifEmpty { getString(R.string.app_name_prem) }
        binding.collapsingToolbar.attachToLayout(binding.appBar, mNavigationIcon, mOverflowIcon)

        // The early return skips the collectors and button listeners below, so the placeholder
        // screen stays static.
        if (profileID.isEmpty()) {
            showPlaceholder()
            return
        } else {
            if (Firebase.auth.currentUser != null) {
                // On the user's own profile, as when signed out, both action buttons are detached.
                // For any other profile a profile_view event is logged with both ids, and
                // LoadProfileFlow runs in viewModelScope, so it outlives this view.
                if (profileID == AppConfig.userId) {
                    // parent?.let skips a button that is already detached.
                    binding.actionButton.parent?.let { (it as ViewGroup).removeView(binding.actionButton) }
                    binding.secondaryActionButton.parent?.let { (it as ViewGroup).removeView(binding.secondaryActionButton) }
                } else {
                    val uid = AppConfig.userId
                    Firebase.analytics.logEvent("profile_view") {
                        param("uid", uid)
                        param("profile_id", profileID)
                    }
                    viewModel.viewModelScope.launch { LoadProfileFlow(viewModel) }
                }
            } else {
                binding.actionButton.parent?.let { (it as ViewGroup).removeView(binding.actionButton) }
                binding.secondaryActionButton.parent?.let { (it as ViewGroup).removeView(binding.secondaryActionButton) }
            }
        }

        // This collector runs for every non-empty profile; each scope belongs to
        // viewLifecycleOwner, so it is cancelled when the view is destroyed.
        val updatesOwner = viewLifecycleOwner
        updatesOwner.lifecycleScope.launch { launchProfileUpdates(updatesOwner, viewModel.profileFlow, this@ProfileFragment) }
        // Super-like and like state are collected only for other users' profiles.
        if (profileID != AppConfig.userId) {
            val superLikeOwner = viewLifecycleOwner
            superLikeOwner.lifecycleScope.launch { SuperLikeStateLauncher(superLikeOwner, viewModel.superLikeFlow, this@ProfileFragment) }
            val stateOwner = viewLifecycleOwner
            stateOwner.lifecycleScope.launch { ProfileStateLauncher(stateOwner, viewModel.likeFlow, this@ProfileFragment) }
        }

        binding.actionButton.setOnClickListener(ProfileClickListener(this, 4))

        binding.secondaryActionButton.setOnClickListener(ProfileClickListener(this, 5))
    }

    /**
     * Returns early when detached from an activity. It inflates layout_share_profile without
     * attaching it, fills its share_profile_root with a tinted icon and a centred line of text,
     * and swaps that in as the only child of contentContainer. It also loads a padded 160 dp
     * bitmap of ic_ef into the header image through Coil.
     */
    fun showPlaceholder() {
        if (activity == null) return
        val placeholderView = layoutInflater.inflate(R.layout.layout_share_profile, binding.contentContainer, false)
        val rootView = placeholderView.findViewById<View>(R.id.share_profile_root) as LinearLayoutCompat
        val iconView = AppCompatImageView(requireContext())
        val textView = AppCompatTextView(requireContext())
        val size = ViewUtils.dpToPx(160)

        val icon = ViewUtils.getDrawableCompat(R.drawable.ic_ef)
        ViewUtils.setTint(icon, -1)
        // toBitmap(size, size) renders the tinted drawable as a square of 160 dp converted to
        // pixels.
        val bitmap = ViewUtils.addBitmapPadding(icon.toBitmap(size, size))

        val def = ViewUtils.getDrawableCompat(R.drawable.ic_btn)
        ViewUtils.setTint(def, ViewUtils.getColorCompat(R.color.primary_light))
        iconView.setImageDrawable(def)
        iconView.minimumHeight = 124
        iconView.minimumWidth = 124

        textView.text = getString(R.string.firebase_database_url)
        textView.gravity = Gravity.CENTER_HORIZONTAL
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textView.setTextColor(ViewUtils.getColorCompat(R.color.primary_light))
        textView.textSize = 22f

        // Both views were created above with no parent, so this check passes on each call.
        if (textView.parent == null && iconView.parent == null) {
            rootView.addView(iconView)
            rootView.addView(textView)
            // Clearing the container first means repeated calls leave one placeholder, not a stack
            // of them.
            binding.contentContainer.removeAllViews()
            binding.contentContainer.addView(placeholderView)
        }

        binding.actionButton.parent?.let { (it as ViewGroup).removeView(binding.actionButton) }
        binding.secondaryActionButton.parent?.let { (it as ViewGroup).removeView(binding.secondaryActionButton) }

        binding.profileImage.load(bitmap)
    }

    companion object {
        /** The Profile tab: the signed-in user's own profile. */
        @JvmStatic
        fun newInstance() = ProfileFragment().apply { arguments = androidx.core.os.bundleOf("profile_id" to AppConfig.userId) }

        /** Another user's profile, as ProfileActivity opens it. */
        @JvmStatic
        fun newInstance(profileId: String, nickname: String) =
            ProfileFragment().apply { arguments = androidx.core.os.bundleOf("profile_id" to profileId, "nickname" to nickname) }

        /**
         * Hides each item given; passing no items does nothing.
         */
        @JvmStatic
        fun hideMenuItems(fragment: ProfileFragment, vararg items: MenuItem) {
            items.forEach { it.isVisible = false }
        }
    }

    /**
     * The snackbar is attached to a view looked up by numeric id; in the tab host it is anchored
     * to mainNavigationBar so that it sits above it. Any exception, such as requireActivity
     * failing after detach, falls back to a toast, and a failing toast is ignored.
     */
    fun showMessage(messageId: Int) {
        try {
            val snackbar = Snackbar.make(requireActivity().findViewById(2131362249), messageId)
            if (requireActivity() !is ProfileActivity) {
                snackbar.anchorView = requireActivity().findViewById(R.id.mainNavigationBar)
            }
            snackbar.show()
        } catch (e: Exception) {
            // Fall back to a toast when the snackbar cannot be shown
            try {
                // The application context is used because the activity may no longer be available
                // here.
                Toast.makeText(appContext(), appContext().getString(messageId), Toast.LENGTH_SHORT).show()
            } catch (toastError: Exception) {
            }
        }
    }
}
