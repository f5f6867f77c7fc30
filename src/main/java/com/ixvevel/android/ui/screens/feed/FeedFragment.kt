/*
 * Shows the feed as a swipeable pager of child fragments backed by the page list of a
 * FeedViewModel. onCreateView creates the view model and the adapter, which onViewCreated needs,
 * so the two must run in that order; onCreateView also sets the status bar color and logs the
 * screen view. onViewCreated attaches the adapter, starts the first load, and collects the view
 * model's state, event and progress flows while the view is at least started. A PagerState passes
 * page changes to the adapter and starts another load when the last page is reached.
 */
package com.ixvevel.android.ui.screens.feed

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.ixvevel.android.R
import com.ixvevel.android.Application
import com.ixvevel.android.databinding.FragmentFeedBinding
import app.ads.yandex.PageChangeLoadListener
import app.ads.yandex.PagerState
import app.binding.viewBinding
import app.chat.FeedFragmentAdapter as ChatPagerAdapter
import feed.FeedProgressUpdater
import feedscreen.FeedViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.view.ViewUtils

class FeedFragment : Fragment(R.layout.fragment_feed) {
    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var viewModel: FeedViewModel
    /**
     * Shares viewModel.pages with the PagerState built in onViewCreated, so both work on the same
     * list.
     */
    lateinit var adapter: ChatPagerAdapter

    val binding by viewBinding(FragmentFeedBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // The factory runs only when this fragment's store has no FeedViewModel yet, so a view
        // model kept across configuration changes is reused.
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelFactory {
                initializer {
                    FeedViewModel()
                }
            },
            defaultViewModelCreationExtras,
        )[FeedViewModel::class.java]

        adapter = ChatPagerAdapter(
            childFragmentManager,
            lifecycle,
            viewModel.pages,
        )

        // From Android Q on, the bar is made transparent and onViewCreated pulls the content up
        // under it; older versions get a black bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Application.setStatusBarColor(requireActivity(), Color.TRANSPARENT, false)
        } else {
            Application.setStatusBarColor(requireActivity(), Color.BLACK, false)
        }

        ViewUtils.logScreenView(Firebase.analytics, "FeedFragment")
        // The layout id passed to the Fragment constructor makes super inflate fragment_feed, so
        // the result is not null here.
        return super.onCreateView(inflater, group, bundle)!!
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Shifts the root up by the status bar height so it sits under the transparent bar;
            // both margin changes apply only when the params are margin params.
            binding.root.updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin =
                    -ViewUtils.getStatusBarHeight(this@FeedFragment)
            }

            binding.viewPager.updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.let {
                    // Adds the inset to the existing bottom margin rather than replacing it.
                    it.bottomMargin += ViewUtils.getFragmentBottomInset(this@FeedFragment)
                }
            }
        }

        binding.viewPager.adapter = adapter

        val model = viewModel
        // Launched in viewModelScope, so this load is not cancelled when the view is destroyed.
        model.viewModelScope.launch {
            model.load()
        }

        val owner = viewLifecycleOwner
        val stateFlow = viewModel.stateFlow
        owner.lifecycleScope.launch {
            stateFlow
                .flowWithLifecycle(owner.lifecycle)
                .collectLatest {
                    // The state value is ignored; each emission redraws every page from
                    // viewModel.pages.
                    adapter.notifyDataSetChanged()
                }
        }

        val eventOwner = viewLifecycleOwner
        val eventFlow = viewModel.eventFlow
        eventOwner.lifecycleScope.launch {
            eventFlow
                .flowWithLifecycle(eventOwner.lifecycle)
                .collectLatest {
                    // Each event moves the pager forward by one page, for example from page 4 to
                    // page 5.
                    binding.viewPager.currentItem += 1
                }
        }

        // Spinner while the feed is empty and loading, the empty view when nothing could be shown.
        owner.lifecycleScope.launch {
            viewModel.progress
                .flowWithLifecycle(owner.lifecycle)
                .collectLatest { FeedProgressUpdater(null, this@FeedFragment).invoke(it, null) }
        }

        // Keeps two pages alive on each side of the current one.
        binding.viewPager.setOffscreenPageLimit(2)

        // Watches the pager and asks for more pages as the user scrolls
        val viewPager = binding.viewPager
        val pagerState = PagerState()
        pagerState.items = viewModel.pages
        pagerState.currentPageIndex = 3
        pagerState.onPageChanged = { index ->
            adapter.addOneMorePageIfLastPage(index)
        }
        pagerState.viewPager = viewPager
        // Reaching the last page starts another load in viewModelScope, in the same way as the
        // first load.
        pagerState.onLastPage = { model.viewModelScope.launch { model.load() } }
        // The listener is given this fragment and the state; the result is not kept in a field.
        PageChangeLoadListener(this, pagerState)
    }

    companion object {
        fun newInstance() = FeedFragment()
    }
}
