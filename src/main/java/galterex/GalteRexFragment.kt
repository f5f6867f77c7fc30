/*
 * Hosts a recycler list whose adapter wraps the view model's likes, asks the view model to load
 * more when the nested scroll view nears the bottom, and redraws the list or toggles the progress
 * bar as the view model's flows emit. The view model is created in onCreateView, and the adapter
 * reads it on first access, so that access must come after onCreateView. Both flows are collected
 * in the view lifecycle's scope and paused while the fragment is below STARTED.
 */
package galterex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.viewModelFactory
import app.likes.LikesAdapter
import app.likes2.LikeClickListener
import app.likes2.get
import app.store.GalteRexRepository
import app.binding.viewBinding
import app.ui.decoration.PaddingDecoration
import app.ads.yandex.NestedScrollLoadListener
import app.ui.scroll.LoadMoreOptions
import app.paging.loadingCount
import app.paging.threshold
import app.view.ViewUtils
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.ixvevel.android.R
import kotlinx.coroutines.launch

class GalteRexFragment : Fragment(R.layout.fragment_super_likes) {

    /**
     * Reading this before onCreateView assigns it throws, and the lazy adapter reads it.
     */
    lateinit var viewModel: GalteRexViewModel

    internal val binding by viewBinding(FragmentBindingFunction)

    /**
     * Id 0 builds the adapter on first access; the lazy keeps that same instance for the
     * fragment's whole life, across view recreations.
     */
    private val adapterLazy = lazy(ViewModelLambda(this, 0))

    /**
     * The cast is needed because the lambda returns Any.
     */
    internal val adapter: LikesAdapter
        get() = adapterLazy.value as LikesAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val factory = viewModelFactory {
            addInitializer(GalteRexViewModel::class) { GalteRexViewModel(GalteRexRepository()) }
        }
        // The provider returns the instance already held in viewModelStore if there is one, so the
        // factory only runs when none exists.
        viewModel = ViewModelProvider(
            viewModelStore,
            factory,
            defaultViewModelCreationExtras
        )[GalteRexViewModel::class]

        ViewUtils.logScreenView(Firebase.analytics, "GalteRexFragment")

        // The superclass inflates the layout passed to the constructor, which viewBinding then
        // binds.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // This first access creates the adapter.
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addItemDecoration(
            PaddingDecoration(
                ViewUtils.dpToPx(6)
            )
        )

        NestedScrollLoadListener(
            scrollView = binding.scrollView, lifecycleOwner = this, options = LoadMoreOptions().apply {
                recyclerView = binding.recyclerView
                // Id 1 launches a load in viewModelScope, so it outlives this view.
                onBottom = { ViewModelLambda(this@GalteRexFragment, 1)() }
                threshold = 2
                loadingCount = 4
            }
        )

        adapter.onItemClick = LikeClickListener(this, 1)

        val events = viewModel.events
        // Cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            LifecycleCollectCoroutine(this@GalteRexFragment, events, this@GalteRexFragment)(this)
        }

        val loading = viewModel.loading
        viewLifecycleOwner.lifecycleScope.launch {
            LifecycleStateCoroutine(this@GalteRexFragment, loading, this@GalteRexFragment)(this)
        }
    }
}
