/*
 * Shows a form for editing the user's profile. onCreateView builds the view model and tints the
 * system bars. onViewCreated then wires the toolbar, fields, gender spinner and click listeners,
 * and starts three coroutines that pass the view model's profileState, profile and avatarState to
 * observer objects. Every field edit reruns updateSaveMenuItemVisibility, which compares the
 * trimmed inputs with the loaded Public profile. viewModel is lateinit and set only in
 * onCreateView, so code that reads it must run after that.
 */
package com.ixvevel.android.ui.screens.editprofile

import app.likes.BackPressCallback

import app.profile2.ProfileMenuHandler

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import kotlinx.coroutines.launch
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.ui.clicks.SnackbarFactory
import app.view.ViewUtils
import app.quamerix.EditProfileDialogAction

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION_CODES.O
import android.os.Build.VERSION_CODES.Q
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import android.widget.AdapterView
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope


import app.ads.yandex.AppConfig

import coil.load


import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.analytics.analytics
import com.ixvevel.android.Application
import com.ixvevel.android.domain.models.Profile

import app.ui.binding.FragmentEditProfileBinding

import app.view.ViewUtils.Companion.addBitmapPadding
import app.view.ViewUtils.Companion.dpToPx

import app.quamerix.AvatarStateObserver
import app.quamerix.EditProfileBindingFactory
import app.quamerix.EditProfileClickListener
import app.quamerix.EditProfileViewModel
import app.quamerix.ImagePickResultHandler
import app.quamerix.ProfileBindingObserver
import app.quamerix.ProfileStateObserver

import app.binding.viewBinding

/**
 * The constructor argument is the layout resource that super.onCreateView inflates. The fragment
 * is itself the TextWatcher attached to the four text fields.
 */
class EditProfileFragment : Fragment(2131558478), TextWatcher {

    val binding: FragmentEditProfileBinding by viewBinding(EditProfileBindingFactory.BINDER)
    val lazyDelegate = lazy(EditProfileDialogAction(this, 0))

    val progressBar = ProgressBar(Application.appContext())

    /**
     * Despite its name, this launcher opens the system photo picker. Both launchers are registered
     * as field initializers, so registration happens before the fragment is created, as the
     * Activity Result API requires. Both send their results to ImagePickResultHandler, told apart
     * by its second argument, 0 or 1.
     */
    val requestPermissionLauncher =
        this.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { ImagePickResultHandler(this, 0).onResult(it) }

    /**
     * This is the fallback when the photo picker is unavailable. It receives the raw result of the
     * ACTION_PICK intent built in pickAvatar.
     */
    val pickImageLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ImagePickResultHandler(this, 1).onResult(it) }

    /**
     * While this is null, the birthday counts as unchanged in updateSaveMenuItemVisibility.
     */
    var birthday: Timestamp? = null
    /**
     * Until this is assigned, visibility updates are skipped through the safe call.
     */
    var saveMenuItem: MenuItem? = null

    // The save item is shown only while an edited field differs from the loaded public profile
    fun updateSaveMenuItemVisibility() {
        // A null or non-Public profile yields false through the final == true. For example, loaded
        // nickname "Ann" with field " Ann " trims to a match. If only the city differs, the
        // negated conjunction is true and the item shows.
        saveMenuItem?.isVisible =
            viewModel.profile.value?.let { uiProfile ->
                when (uiProfile) {
                    is Profile.Public ->
                        !(binding.nickname.text.toString().trim() == uiProfile.nickname &&
                                binding.about.text.toString()
                                    .trim() == uiProfile.information &&
                                (birthday == null || birthday?.equals(uiProfile.birthday) == true) &&
                                AppConfig.genders[binding.gender.selectedItemPosition] == uiProfile.gender &&
                                binding.country.text.toString()
                                    .trim() == uiProfile.country &&
                                binding.city.text.toString()
                                    .trim() == uiProfile.city)

                    else -> false
                }
            } == true
    }

    /**
     * Each edit in nickname, about, country or city lands here. The other two TextWatcher
     * callbacks are intentionally empty.
     */
    override fun afterTextChanged(s: Editable) {
        updateSaveMenuItemVisibility()
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    /**
     * Unverified users get only a message. Verified users get the photo picker when the device
     * reports it available, otherwise an ACTION_PICK intent for any image type.
     */
    fun pickAvatar() {
        if (AppConfig.isVerifiedUser) {
            try {
                if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
                    this.requestPermissionLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                } else {
                    this.pickImageLauncher
                        .launch(Intent(Intent.ACTION_PICK).setType("image/*"))
                }
            } catch (ignored: ActivityNotFoundException) {
                this.showMessage(2132017320)
            }
        } else {
            this.showMessage(2132017631)
        }
    }

    lateinit var viewModel: EditProfileViewModel

    /**
     * An empty url only installs a placeholder when the view has no drawable yet, so an image
     * already shown is not replaced by the placeholder.
     */
    fun loadAvatar(url: String) {
        if (url.isNotEmpty()) {
            var width = binding.userAvatar.width
            var height = binding.userAvatar.height
            // Before layout the view has no height yet, so fall back to screen width and a fixed height
            if (height <= 0) {
                width = Application.appContext().resources.displayMetrics.widthPixels
                // For example, on a 1080 px wide screen the load is sized 1080 by the pixel
                // equivalent of 360 dp.
                height = dpToPx(360)
            }
            this.binding.userAvatar.load(url) {
                size(width, height)
            }
        } else if (binding.userAvatar.drawable == null) {
            // mutate() gives this drawable its own state, so tinting it does not change other
            // users of the same resource.
            val placeholder = ContextCompat.getDrawable(requireContext(), 2131231967)!!.mutate()
            DrawableCompat.setTint(placeholder, -1)
            // The placeholder is rendered as a 160 dp square bitmap and passed through
            // addBitmapPadding before loading. Its click listener is set only in this branch.
            binding.userAvatar.load(addBitmapPadding(placeholder.toBitmap(dpToPx(160), dpToPx(160))))
            binding.userAvatar.setOnClickListener(
                EditProfileClickListener(
                    this,
                    2
                )
            )
        }
    }

    /**
     * The Snackbar comes first. If building or showing it throws, a Toast on the application
     * context is tried, and a failure there is swallowed.
     */
    fun showMessage(messageRes: Int) {
        try {
            SnackbarFactory.make(binding.root, messageRes).show()
        } catch (ex: Exception) {
            try {
                Toast.makeText(Application.appContext(), messageRes, Toast.LENGTH_SHORT).show()
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The provider is scoped to this fragment, so the initializer runs only when no
        // EditProfileViewModel is stored yet. An existing instance survives configuration changes.
        viewModel = ViewModelProvider(
            this, InitializerViewModelFactoryBuilder()
                .apply {
                    addInitializer(EditProfileViewModel::class) { EditProfileViewModel() }
                }
                .build()
        )[EditProfileViewModel::class.java]

        // Bound to viewLifecycleOwner, the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            BackPressCallback(this@EditProfileFragment, 6))

        with(Application) { setSystemBarColor(0, false) }
        // On O and later, the navigation bar icons are drawn in their light-background style.
        if (SDK_INT >= O) {
            WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView).isAppearanceLightNavigationBars = true
        }
        // On Q and later in day mode, the themed color is applied at alpha 80 of 255. Night mode
        // leaves the bar color untouched. M through P get the color fully opaque.
        if (SDK_INT >= Q) {
            val isNightMode = (resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                android.content.res.Configuration.UI_MODE_NIGHT_YES
            if (!isNightMode) {
                requireActivity().window.navigationBarColor =
                    ColorUtils.setAlphaComponent(ViewUtils.resolveFragmentThemeColor(2130969396, 2131099759, this), 80)
            }
        } else if (SDK_INT >= M) {
            requireActivity().window.navigationBarColor = ViewUtils.resolveFragmentThemeColor(2130969396, 2131099759, this)
        }

        ViewUtils.logScreenView(Firebase.analytics, "EditProfileFragment")

        // The parent inflates the layout given to the constructor. The !! relies on that layout id
        // being set.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = binding.toolbar
        // The avatar views get a negative top margin equal to the status bar height, so they reach
        // up under it. A 72 px status bar gives topMargin -72. Params that are not margin params
        // are left unchanged by the as? cast.
        val savedTopMargin = ViewUtils.getStatusBarHeight(this)

        this.binding.userAvatar.updateLayoutParams {
            (this as? ViewGroup.MarginLayoutParams)?.topMargin = -savedTopMargin
        }

        this.binding.creatorAvatar.updateLayoutParams {
            (this as? ViewGroup.MarginLayoutParams)?.topMargin = -savedTopMargin
        }

        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // Tied to the view lifecycle, so the provider is removed together with the view.
            addMenuProvider(
                ProfileMenuHandler(
                    this@EditProfileFragment,
                    3
                ),
                this@EditProfileFragment.viewLifecycleOwner
            )
        }

        // The icons are read after setSupportActionBar and passed to aboutProject in both the
        // anonymous and full setups.
        val navigationIcon = toolbar.navigationIcon
        val overflowIcon = toolbar.overflowIcon

        binding.aboutProject.title = AppConfig.serverUrl

        binding.aboutProject.addDrawables(navigationIcon, overflowIcon)

        // Without user_auth (anonymous), only the stub is shown and the method returns early. The
        // watchers, listeners and observers below are then never attached. If the stub fails to
        // inflate, the screen is popped.
        if (!AppConfig.isUserAuth()) {
            try {
                // The layout is inflated with attachToParent false. The stub is cleared before
                // adding it, so repeated view creation does not stack copies.
                val stubView = layoutInflater.inflate(
                    2131558604, binding.anonymousProfileStub, false
                )

                binding.anonymousProfileStub.removeAllViews()

                binding.removeProfilePhoto.visibility = View.GONE
                binding.anonymousProfileStub.addView(
                    stubView
                )
                binding.aboutProject.attachToLayout(binding.appbar, navigationIcon, overflowIcon)

                stubView.findViewById<Button>(2131361939).setOnClickListener(
                    EditProfileClickListener(this, 0)
                )

                return
            } catch (ex: Exception) {
                // After popBackStack, execution falls through to the full setup below.
                findNavController().popBackStack()
            }
        }

        val root = binding.root
        ViewCompat.setOnApplyWindowInsetsListener(
            root,
        ) { v, insets ->
            // The form keeps clear of the navigation bar.
            v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            insets
        }
        // Requesting insets makes the listener run even if insets were already dispatched before
        // it was attached.
        ViewCompat.requestApplyInsets(root)

        binding.toolbar.setNavigationOnClickListener(
            EditProfileClickListener(
                this,
                1
            )
        )

        // The same watcher instance serves all four fields, since any change needs the same full
        // comparison.
        binding.nickname.addTextChangedListener(
            this
        )
        binding.about.addTextChangedListener(
            this
        )
        binding.country.addTextChangedListener(
            this
        )
        binding.city.addTextChangedListener(
            this
        )

        binding.setBirthday.setOnClickListener(
            EditProfileClickListener(
                this,
                3
            )
        )

        binding.removeProfilePhoto.setOnClickListener(
            EditProfileClickListener(
                this,
                4
            )
        )

        binding.gender.apply {
            // The entries come from a string-array resource. AppConfig.genders is indexed with the
            // spinner position, so the two lists are compared position by position.
            val adapter = ArrayAdapter.createFromResource(
                requireContext(),
                2130903040,
                android.R.layout.simple_spinner_item
            )

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            binding.gender.adapter = adapter
        }

        binding.gender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A spinner also reports its initial selection, so this runs once after the adapter is
            // set, as well as on user changes.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = updateSaveMenuItemVisibility()
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // These coroutines run in the fragment's lifecycleScope, not the view's, so they are
        // cancelled only when the fragment itself is destroyed.
        lifecycleScope.launch { ProfileStateObserver(this@EditProfileFragment, viewModel.profileState, this@EditProfileFragment) }
        lifecycleScope.launch { ProfileBindingObserver(this@EditProfileFragment, viewModel.profile, this@EditProfileFragment) }
        lifecycleScope.launch { AvatarStateObserver(this@EditProfileFragment, viewModel.avatarState, this@EditProfileFragment) }
    }
}
