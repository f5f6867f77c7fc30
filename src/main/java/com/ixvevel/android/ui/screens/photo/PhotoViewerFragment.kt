/*
 * Shows a user's photos full screen in a swipeable pager with a counter and a close button.
 * onCreateView reads uid, id, position and count from the arguments. It gets a
 * PhotoViewerViewModel keyed by uid and builds a PhotoPagerAdapter over the view model's pages
 * list. When that list is empty it starts loading from id. onViewCreated then attaches the adapter
 * and hands the pager and pages to a PagerState watched by PageChangeLoadListener. While the
 * fragment is STARTED, it collects pageState for the progress bar and currentPhoto for the
 * counter. setControlsVisible fades the overlay controls and switches detail views in the
 * off-screen child pages.
 */
package com.ixvevel.android.ui.screens.photo

import app.chat.PhotoPagerAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.ixvevel.android.Application
import com.ixvevel.android.R
import extensions.alphaColor
import extensions.getNavigationBarHeight
import extensions.track
import kotlinx.coroutines.launch
import app.likes2.UiCallback
import app.ads.yandex.PageChangeLoadListener
import app.ads.yandex.PagerState
import pages.PageFactoryCallback
import app.photo.detail.PhotoDetailFragment
import app.photo.viewer.PhotoBackCallback
import photoviewer.PhotoPagerState
import photoviewer.PhotoViewerBindingFunction
import photoviewer.PhotoViewerViewModel
import systembars.enableFullScreenMode
import systembars.isDarkMode
import systembars.setLightStatusBars
import systembars.setupEdgeToEdge
import app.binding.viewBinding

class PhotoViewerFragment : Fragment(R.layout.fragment_photo_viewer) {

    val binding by viewBinding(PhotoViewerBindingFunction.BIND)
    lateinit var viewModel: PhotoViewerViewModel
    /**
     * Both lateinit fields are set in onCreateView, which must run before onViewCreated or
     * setControlsVisible.
     */
    lateinit var adapter: PhotoPagerAdapter
    private lateinit var uid: String
    /**
     * -1 until read from the arguments; after that it is a zero-based index shown as position + 1.
     */
    var position: Int = -1
    var photoCount: Int = 0
    /**
     * Holds the last value passed to setControlsVisible; starts true.
     */
    private var controlsVisible = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Application.appContext.setupEdgeToEdge(this, 0, false)

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            PhotoBackCallback(this)
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enableFullScreenMode(false)
        }

        arguments!!
        // uid and id are required, and a missing one throws NullPointerException; position and
        // count fall back to 0.
        uid = requireArguments().getString("uid")!!
        val id = requireArguments().getString("id")!!
        position = requireArguments().getInt("position", 0)
        photoCount = requireArguments().getInt("count", 0)

        // Only a navigation request: setup below still runs and a view is still returned.
        if (photoCount <= 0) {
            findNavController().popBackStack()
        }

        val viewModelUid = uid
        // The provider uses this fragment's viewModelStore, so an existing instance is reused and
        // the uid from its first creation stays.
        val factory = viewModelFactory {
            initializer { PhotoViewerViewModel(viewModelUid) }
        }
        viewModel = ViewModelProvider(
            viewModelStore,
            factory,
            defaultViewModelCreationExtras
        )[PhotoViewerViewModel::class]

        // The adapter and the view model share one pages list.
        adapter = PhotoPagerAdapter(childFragmentManager, lifecycle, viewModel.pages)

        // A retained view model that already has pages is not reloaded. Launching in
        // viewModelScope lets the load outlive this view.
        if (viewModel.pages.isEmpty()) {
            viewModel.viewModelScope.launch { viewModel.loadPage(id) }
        }

        Firebase.analytics.track("PhotoViewerFragment")
        // The base class inflates the layout given to the constructor, so a view is returned here.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On Q and later the root extends under the navigation bar through a negative bottom
        // margin, and the pager's bottom padding of the same height keeps pages above it. For
        // example, a 48 px bar gives a margin of -48 and a padding of 48. Light mode also tints
        // the status bar with translucent black; M to P use plain black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val rootView = binding.root
            rootView.layoutParams = rootView.layoutParams.apply {
                (this as? ViewGroup.MarginLayoutParams)?.bottomMargin = -getNavigationBarHeight()
            }
            val viewPager = binding.viewPager
            viewPager.setPadding(
                viewPager.paddingLeft,
                viewPager.paddingTop,
                viewPager.paddingRight,
                getNavigationBarHeight()
            )

            if (!isDarkMode) {
                setLightStatusBars(Color.BLACK.alphaColor(35))
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBars(Color.BLACK)
        }

        val viewPager = binding.viewPager
        viewPager.adapter = adapter

        // PageChangeLoadListener gets the pager, the shared pages list and the two callbacks
        // through this state object.
        val pagerState = PagerState()
        pagerState.pager = binding.viewPager
        pagerState.currentPage = 3
        pagerState.items = viewModel.pages
        pagerState.pageFactory = PageFactoryCallback(this, 2)
        pagerState.adapter = UiCallback(this, 2)
        pagerState.pager = viewPager

        PageChangeLoadListener(this, pagerState)

        // Shown before currentPhoto emits. For example, position 0 with count 5 passes 1 and 5 to
        // the format string.
        binding.counterText.text = getString(R.string.fragment_photo_viewer_counter_text, position + 1, photoCount)

        // Keeps three pages on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 3

        lifecycleScope.launch {
            // Collection starts on each STARTED and is cancelled on STOPPED, so no view is updated
            // while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pageState.collect { pageState ->
                    when (pageState) {
                        is PhotoPagerState.Load -> binding.progressBar.visibility = View.INVISIBLE
                        is PhotoPagerState.Loading -> binding.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.currentPhoto.collect { photo ->
                    binding.counterText.text = getString(R.string.fragment_photo_viewer_counter_text, photo.index + 1, photoCount)
                }
            }
        }

        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    /**
     * Views with no parent are skipped. A shown view becomes visible before its 400 ms fade in; a
     * hidden view becomes GONE only when its 400 ms fade ends.
     */
    fun setControlsVisible(visiblity: Boolean, vararg views: View) {
        controlsVisible = visiblity
        // The counter and close button are always affected; views passed in are added after them.
        val viewList = mutableListOf<View>(binding.counterText, binding.closeButton)
        views.forEach {
            if (it.parent != null) {
                viewList.add(it)
            }
        }

        val toAlpha = if (visiblity) 1f else 0f
        val toVisibility = if (visiblity) View.VISIBLE else View.GONE

        viewList.forEach { view ->
            if (visiblity) {
                // Made visible before the fade so the fade-in can be seen.
                view.visibility = View.VISIBLE
                view.animate().alpha(toAlpha).setDuration(400L).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = toVisibility
                    }
                })
            } else {
                // Stays laid out while fading and becomes GONE in onAnimationEnd.
                view.animate().alpha(toAlpha).setDuration(400L).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = toVisibility
                    }
                })
            }
        }

        // Only child fragments that are not resumed are changed here. Each is cast to
        // PhotoDetailFragment, which throws ClassCastException for any other type.
        adapter.fragmentHolder.fragments.forEach { fragment ->
            if (!fragment.isResumed) {
                // Showing makes five detail views VISIBLE; hiding is left to hideUnusedViews.
                if (visiblity) {
                    (fragment as PhotoDetailFragment).binding.apply {
                        listOf<View>(details, verificatedIconText, message, sendRequest, unmatchCard).forEach { view ->
                            view.visibility = View.VISIBLE
                        }
                    }
                } else {
                    (fragment as PhotoDetailFragment).hideUnusedViews()
                }
            }
        }
    }
}
