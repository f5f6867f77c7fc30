/*
 * Turns a profile state into the profile fragment's on-screen content. For a public profile it
 * inflates a fresh card and loads the avatar into the header image. It fills in bio, gender and
 * age, and decides on the footer and the likes tutorial from sign-in state and ownership. It then
 * starts two view-lifecycle coroutines for photos and card updates, sets the bottom margin for the
 * host activity, and swaps the card into contentContainer before attaching the paging scroll
 * listener. A permission-denied profile gets a centered notice and loses both action buttons,
 * while an empty profile shows either the prompt layout or the placeholder. collectProfileUpdates
 * calls it once per flow value.
 */
package app.profile2

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ads.yandex.AppConfig
import app.ads.yandex.NestedScrollLoadListener
import app.ads.yandex.UserPreferenceKeys
import app.ads.yandex.getValueBlocking
import app.chat2.TutorialBuilder
import app.chat2.TutorialRunner
import app.decoration.SpacingDecoration
import com.ixvevel.android.domain.models.EmptyProfile
import com.ixvevel.android.domain.models.PermissionDeniedProfile
import app.paging.ScrollLoadParams as LoadConfig
import app.photos.PhotoListener
import app.ui.binding.ProgressCardBinding
import app.view.ViewUtils
import coil.load
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.remoteconfig.remoteConfig
import com.ixvevel.android.Application
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.profile.ProfileActivity
import com.ixvevel.android.ui.screens.profile.ProfileFragment
import kotlinx.coroutines.launch

/**
 * Rendering replaces rather than stacks: the Public and PermissionDenied branches clear
 * contentContainer before adding fresh views, so a new state swaps the content, while a null
 * profile returns without touching anything and leaves whatever was shown last.
 */
internal fun bindProfile(profile: Profile?, fragment: ProfileFragment) {
    when (profile) {
        null -> {}

        is Profile.Public -> {
            // A new card binding is inflated on every call, so every view configured below belongs
            // to this card until it is attached to contentContainer near the end of the branch.
            val binding = ProgressCardBinding.inflate(fragment.layoutInflater)
            if (profile.avatar.isNotEmpty()) {
                // Coil is given an explicit size so it decodes at fixed bounds; for example, an
                // unmeasured view reports height 0, so the request uses the screen width by
                // dpToPx(360).
                var width = fragment.binding.profileImage.width
                var height = fragment.binding.profileImage.height

                // Si la vista aún no está medida, usá un fallback seguro
                if (height <= 0) {

                    width = Application.appContext.resources.displayMetrics.widthPixels
                    height = ViewUtils.dpToPx(360)
                }
                fragment.binding.profileImage.load(profile.avatar) {
                    size(width, height)
                }
            }
            // An empty bio falls back to the no_information string, so the message text is never
            // blank.
            var textBio = profile.information
            if (textBio.isEmpty()) {
                textBio = fragment.getString(R.string.no_information)
            }
            binding.messageText.text = textBio
            binding.messageText.linkClickListener = ProfileActions(fragment, 2)
            // Any gender value other than exactly "male", including a different letter case, shows
            // the woman label.
            val genderStrRes = if (profile.gender == "male") R.string.man else R.string.woman
            val gender = fragment.getString(genderStrRes)
            // A missing birthday yields age 0, and only a positive age is shown: with 25 the
            // header is the gender label, a bullet and the years plural picked for 25, while with
            // 0 it is the gender label alone.
            val age = profile.birthday?.let { ViewUtils.getAgeInYears(it) } ?: 0
            binding.headerText.text = if (age > 0) {
                "$gender ● ${fragment.resources.getQuantityString(R.plurals.years, age, age)}"
            } else {
                gender
            }
            // The title is set only when it differs, so rebinding the same profile leaves the
            // toolbar untouched.
            if (fragment.binding.toolbar.title != profile.nickname) {
                fragment.binding.toolbar.title = profile.nickname
            }
            binding.cardView.setOnClickListener(ProfileClickListener(fragment, 6))
            val photoAdapter = fragment.photoAdapter
            // The adapter is owned by the fragment and is reused across cards; the spacing
            // decoration goes onto this freshly inflated recycler, so it is added once per card
            // and not stacked across rebinds.
            binding.recyclerView.adapter = photoAdapter
            val spacingDp = 6
            val spacingPx = ViewUtils.dpToPx(spacingDp)
            binding.recyclerView.addItemDecoration(SpacingDecoration(spacingPx))
            // The footer stays, and becomes clickable, only for a signed-in user viewing their own
            // profile (AppConfig.userId equals profileID). In every other case it is detached from
            // its parent, and the null-parent check turns the removal into a no-op once it is
            // already detached.
            if (Firebase.auth.currentUser != null) {
                if (AppConfig.userId == fragment.profileID) {
                    binding.footerText.setOnClickListener(ProfileClickListener(fragment, 0))
                } else {
                    val parent = binding.footerText.parent
                    if (parent != null) {
                        (parent as ViewGroup).removeView(binding.footerText)
                    }

                    // The likes tutorial runs only when both the stored preference and the
                    // tutorial_likes remote flag are true; its dismissal callback writes false to
                    // that same preference, so it does not appear on later binds.
                    if (AppConfig.dataStore.getValueBlocking(UserPreferenceKeys.tutorialLikesProfile) == true && Firebase.remoteConfig.getBoolean(
                            "tutorial_likes"
                        )
                    ) {
                        // Any exception raised while building or showing the tutorial is caught,
                        // so the rest of the card is still bound.
                        try {
                            TutorialRunner(
                                TutorialBuilder(fragment.requireActivity()).also {
                                    it.targetView = fragment.binding.actionButton
                                    it.setDuration(70)
                                    it.backgroundColor =
                                        ViewUtils.resolveFragmentThemeColor(R.attr.colorPrimary, R.color.color_primary, fragment)
                                    it.textColor =
                                        ViewUtils.resolveFragmentThemeColor(R.attr.profileSecondaryTextColor, 2131099704, fragment)
                                    it.padding = ViewUtils.dpToPx(10)
                                    it.text = fragment.getString(R.string.tutorial_likes_desc)
                                    it.maxWidth = ViewUtils.dpToPx(230)
                                    it.cancelable = false
                                    it.listener = { ViewUtils.savePreference(AppConfig.dataStore, UserPreferenceKeys.tutorialLikesProfile, false) }
                                }
                            ).show()
                        } catch (e: Exception) {
                        }
                    }
                }
            } else {
                val parent = binding.footerText.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(binding.footerText)
                }
            }
            // Both coroutines run in the view lifecycle scope and are cancelled when the
            // fragment's view is destroyed; the second feeds viewModel.emptyFlow into this card's
            // binding through launchProfileFlow.
            val viewModel = fragment.viewModel
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            viewLifecycleOwner.lifecycleScope.launch {
                PhotosListLauncher(viewLifecycleOwner, viewModel.photoFlowReadOnly, fragment)
            }
            val viewModel2 = fragment.viewModel
            val viewLifecycleOwner2 = fragment.viewLifecycleOwner
            viewLifecycleOwner2.lifecycleScope.launch {
                launchProfileFlow(
                    lifecycleOwner = viewLifecycleOwner2,
                    profileFlow = viewModel2.emptyFlow,
                    fragment = fragment,
                    binding = binding
                )
            }
            // Outside ProfileActivity the card must clear the main bottom navigation bar. The
            // bar's measured height is used; if the bar is not found, the estimate is dpToPx(56)
            // plus the bottom inset, and a zero height from an unlaid-out bar falls back to
            // dpToPx(56). For example, a bar measured at 168 px gives a bottom margin of 168 +
            // dpToPx(8). The margin is applied only when the params are
            // LinearLayoutCompat.LayoutParams.
            if (fragment.requireActivity() !is ProfileActivity) {
                val bottomNav =
                    fragment.requireActivity().findViewById<BottomNavigationView>(R.id.mainNavigationBar)
                val navHeight = bottomNav?.height
                    ?: (ViewUtils.dpToPx(56) + ViewUtils.getFragmentBottomInset(fragment))
                val safeHeight = if (navHeight > 0) navHeight else ViewUtils.dpToPx(56)
                binding.contentLayout.updateLayoutParams {
                    (this as? LinearLayoutCompat.LayoutParams)?.let { params ->
                        params.bottomMargin = safeHeight + ViewUtils.dpToPx(8)
                    }
                }
            } else if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                // Inside ProfileActivity on API 29 (Q) and above, the bottom inset is added to the
                // margin from the layout instead of replacing it; below Q the margin is left as
                // inflated.
                binding.contentLayout.updateLayoutParams {
                    (this as? ViewGroup.MarginLayoutParams)?.let { params ->
                        params.bottomMargin += ViewUtils.getFragmentBottomInset(fragment)
                    }
                }
            }
            fragment.binding.contentContainer.removeAllViews()
            fragment.binding.contentContainer.addView(binding.root)
            // The load listener watches contentContainer and is configured for this card's
            // recycler with 2 columns and a prefetch count of 4, using PhotoListener as onBottom
            // and ProfileActionHandler as onScroll.
            NestedScrollLoadListener(fragment, LoadConfig().apply {
                recyclerView = binding.recyclerView
                columns = 2
                prefetchCount = 4
                onBottom = PhotoListener(fragment, 4)
                onScroll = ProfileActionHandler(fragment, 1)
            }, fragment.binding.contentContainer)
        }

        is PermissionDeniedProfile -> {
            // Nothing is built while the fragment has no activity, since requireContext below
            // would throw in that state.
            if (fragment.getActivity() != null) {
                // attachToRoot is false, so the layout is not added yet and can be inserted only
                // after the container has been cleared.
                val view = fragment.layoutInflater.inflate(
                    R.layout.p_dnd,
                    fragment.binding.contentContainer,
                    false
                )
                val container = view.findViewById<LinearLayoutCompat>(R.id.container12)
                val context = fragment.requireContext()
                // The notice text is built in code; setTextSize with a bare float uses sp units,
                // so it renders at 22sp.
                val textView = AppCompatTextView(context, null)
                textView.setText(fragment.getString(R.string.enable_profile_text))
                textView.setGravity(Gravity.CENTER_HORIZONTAL)
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                textView.setTextColor(ViewUtils.getColorCompat(2131099714))
                textView.setTextSize(22.0f)
                fragment.binding.profileImage.setImageResource(R.drawable.type1)
                fragment.binding.contentContainer.removeAllViews()
                // A newly created view has no parent, so this block runs on every pass and leaves
                // the notice layout as the container's only child.
                if (textView.parent == null) {
                    container.addView(textView)
                    fragment.binding.contentContainer.removeAllViews()
                    fragment.binding.contentContainer.addView(view)
                }
                // Both action buttons are detached from their parents rather than hidden, and the
                // null-parent checks make the removal a no-op on later calls once they are gone.
                val parent = fragment.binding.actionButton.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(fragment.binding.actionButton)
                }
                val parent2 = fragment.binding.secondaryActionButton.parent
                if (parent2 != null) {
                    (parent2 as ViewGroup).removeView(fragment.binding.secondaryActionButton)
                }
            }
        }

        is EmptyProfile -> {
            // Only your own profile without user_auth (anonymous) gets the prompt layout; any other case
            // shows the unavailable state.
            if (fragment.profileID.equals(AppConfig.userId) && !AppConfig.isUserAuth()) {
                // A failure during inflation or listener setup falls back to the placeholder and
                // is reported to Crashlytics; if the fragment has no context, nothing on screen
                // changes.
                try {
                    if (fragment.context != null) {
                        val view = fragment.layoutInflater.inflate(
                            R.layout.p_pa,
                            fragment.binding.contentContainer,
                            false
                        )
                        fragment.binding.contentContainer.removeAllViews()
                        fragment.binding.contentContainer.addView(view)
                        val button = view.findViewById<Button>(R.id.p_pa_bt)
                        button.setOnClickListener(ProfileClickListener(fragment, 3))
                    }
                } catch (e: Exception) {
                    fragment.showPlaceholder()
                    Firebase.crashlytics.recordException(e)
                }
            } else {
                fragment.showPlaceholder()
            }
        }

        else -> throw NoWhenBranchMatchedException()
    }
}
