/*
 * Shows a pager of LikesPagerAdapter pages built from the pendingEvents list of a
 * LoadingViewModel, with a margin and a scale transform between pages. onCreateView creates the
 * view model and the adapter and colors the status and navigation bars; onViewCreated wires up the
 * flows, the pager, an optional tooltip popup and the progress view. Tapping the root moves back
 * one page. Tapping the progress view either continues loading or resets and reloads, and the same
 * choice is made once at view creation when the list is empty. scrollToPreviousPage and
 * resetAndReload use the lateinit fields, so they work only after onCreateView.
 */
package com.ixvevel.android.ui.screens.home

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.ixvevel.android.R
import app.ui.binding.PagerBinding as FragmentHomeBinding
import app.ads.yandex.AppConfig
import app.ads.yandex.PageChangeLoadListener
import app.ads.yandex.PagerState
import app.ads.yandex.UserPreferenceKeys
import app.binding.viewBinding
import app.likes.LikesPagerAdapter
import homescreen.LoadingState
import home.LoadingViewModel
import home.ScaleTransformer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.util.IoContextUtil
import app.photos.AnalyticsUserId
import tooltip.ProfileFlow
import tooltip.ProfileFlowPopup
import app.view.ViewUtils

class HomeFragment : Fragment(R.layout.fragment_home) {
    companion object {
        fun newInstance() = HomeFragment()
    }

    /** The place MainActivity found for the search; the user cards measure their distance from it. */
    val lastLocation: android.location.Location? get() = (activity as? com.ixvevel.android.ui.screens.MainActivity)?.lastLocation

    /**
     * Assigned in onCreateView; its pendingEvents list is shared with the adapter and the
     * PagerState, so all three see the same items.
     */
    private lateinit var viewModel: LoadingViewModel
    private lateinit var adapter: LikesPagerAdapter

    private val binding by viewBinding(FragmentHomeBinding::bind)

    /**
     * Moves back one page and reports the page it left: from page 5 it shows page 4 and passes 5
     * to onPreviousPage.
     */
    fun scrollToPreviousPage() {
        // Only ArrayIndexOutOfBoundsException is swallowed; any other exception still propagates.
        try {
            val currentItem = binding.viewPager.currentItem
            binding.viewPager.currentItem = currentItem - 1
            // onPreviousPage runs on the IO dispatcher in a new scope that is not tied to the
            // fragment's lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                viewModel.onPreviousPage(currentItem)
            }
        } catch (_: ArrayIndexOutOfBoundsException) {
        }
    }

    /**
     * Clears the queued items, resets the repository with the current language and gender
     * settings, redraws the pager and starts a fresh load.
     */
    fun resetAndReload() {
        if (viewModel.pendingEvents.isNotEmpty()) {
            viewModel.pendingEvents.clear()
        }

        // Both sex values come from AppConfig.sexes. The user's gender index and the search-sex index
        // must both be valid for that array.
        viewModel.repository.resetWith(
            AppConfig.getLanguage(),
            AppConfig.genders[AppConfig.getUserGender()],
            AppConfig.genders[AppConfig.getSearchGender()],
        )

        // Redraws after the clear so the pager stops showing the removed items.
        adapter.notifyDataSetChanged()
        viewModel.load()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelFactory {
                initializer {
                    // The model is built once per view model store from the current settings;
                    // later setting changes reach the repository only through resetAndReload.
                    LoadingViewModel(AnalyticsUserId(AppConfig.getLanguage(), AppConfig.genders[AppConfig.getSearchGender()], AppConfig.genders[AppConfig.getUserGender()]))
                }
            },
            defaultViewModelCreationExtras,
        )[LoadingViewModel::class.java]

        adapter = LikesPagerAdapter(
            childFragmentManager,
            lifecycle,
            viewModel.pendingEvents,
        )

        IoContextUtil.setStatusBarColor(this, ViewUtils.resolveFragmentThemeColor(2130969396, 2131099759, this), true)

        // The light navigation bar is applied only on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IoContextUtil.setLightNavigationBar(this, true)
        }

        // On M and later, the navigation bar is recolored only when hasLightIcons returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val areLightIcons = IoContextUtil.hasLightIcons(this)
            if (!areLightIcons) {
                IoContextUtil.setNavigationBarColor(this, ViewUtils.resolveFragmentThemeColor(2130968717, 2131099759, this))
            }
        }

        ViewUtils.logScreenView(Firebase.analytics, "HomeFragment")
        // The layout id given to the Fragment constructor makes super inflate the view, so the
        // result is not null here.
        return super.onCreateView(inflater, group, bundle)!!
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding.viewPager.adapter = adapter

        val owner = viewLifecycleOwner
        val updates = viewModel.readOnlyEvents
        owner.lifecycleScope.launch {
            updates.flowWithLifecycle(owner.lifecycle).collectLatest {
                adapter.notifyDataSetChanged()
            }
        }

        val stateOwner = viewLifecycleOwner
        val state = viewModel.readOnlyState
        stateOwner.lifecycleScope.launch {
            // isClickable is true for every state except LOADING.
            state.flowWithLifecycle(stateOwner.lifecycle).collectLatest { loadingState ->
                binding.progressView.isClickable = loadingState != LoadingState.LOADING
            }
        }

        val viewPager = binding.viewPager
        // Each page first gets a fixed margin from R.dimen.home_page_margin, then ScaleTransformer
        // runs, in the order they were added.
        viewPager.setPageTransformer(
            CompositePageTransformer().apply {
                addTransformer(MarginPageTransformer(resources.getDimensionPixelSize(R.dimen.home_page_margin)))
                addTransformer(ScaleTransformer())
            }
        )

        // Keeps three pages alive on each side of the current one.
        viewPager.setOffscreenPageLimit(3)

        // A startup count of -1 leaves the root without a click handler and dims it to 60% opacity
        // instead.
        if (AppConfig.getStartupCount() != -1) {
            binding.rootLayout.setOnClickListener {
                scrollToPreviousPage()
            }

            // The popup is built and shown only when this check on UserPreferenceKeys.searchSex
            // passes; any exception while doing so is ignored, so the screen still opens.
            if (AppConfig.isNotificationsEnabled(UserPreferenceKeys.searchSex)) {
                try {
                    val activity = requireActivity()
                    val profileFlow = ProfileFlow(activity)
                    profileFlow.anchorView = binding.rootLayout
                    profileFlow.setArrowSize(40)
                    profileFlow.backgroundColor = ViewUtils.resolveFragmentThemeColor(2130968752, 2131099759, this)
                    profileFlow.textColor = ViewUtils.resolveFragmentThemeColor(2130969895, 2131099704, this)
                    profileFlow.shadowLeftRightOffset = ViewUtils.dpToPx(10)
                    profileFlow.title = getString(2132017627)
                    // The width is the full screen width minus 50 dp; for example, 1080 px minus
                    // 150 px at 3x density gives 930 px.
                    profileFlow.width = Resources.getSystem().displayMetrics.widthPixels - ViewUtils.dpToPx(50)
                    profileFlow.rootLayoutAlignParentBottom = false
                    profileFlow.icon = ViewUtils.getDrawableCompat(2131231999)
                    profileFlow.rootLayoutAlignParentTop = true
                    // Tapping the popup's action does nothing.
                    profileFlow.actionHandler = { }
                    ProfileFlowPopup(profileFlow).show()
                } catch (_: Exception) {
                    // ignore
                }
            }
        } else {
            binding.rootLayout.alpha = 0.6f
        }

        // Watches the pager and asks for more pages as the user scrolls
        val pager = binding.viewPager
        val pagerState = PagerState()
        pagerState.items = viewModel.pendingEvents
        pagerState.currentPageIndex = 3
        pagerState.onPageChanged = { index ->
            adapter.addOneMorePageIfLastPage(index)
        }
        pagerState.viewPager = pager
        // Reaching the last page calls load directly, without launching a coroutine.
        pagerState.onLastPage = { viewModel.load() }
        PageChangeLoadListener(this, pagerState)

        // While the state is LOADING, a tap calls load again; in any other state it clears the
        // items and restarts through resetAndReload.
        binding.progressView.setOnClickListener {
            if (viewModel.readOnlyState.value == LoadingState.LOADING) {
                viewModel.load()
            } else {
                resetAndReload()
            }
        }

        // Makes the same choice once when the view is created with no queued items; if items
        // remain in a kept view model, nothing is reloaded.
        if (viewModel.pendingEvents.isEmpty()) {
            if (viewModel.readOnlyState.value == LoadingState.LOADING) {
                viewModel.load()
            } else {
                resetAndReload()
            }
        }
    }
}
