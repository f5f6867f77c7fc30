/*
 * Shows the matched likes in a RecyclerView. The view model is created in onCreateView and starts
 * the first load there. The load runs in viewModelScope, and each like is appended through
 * CollectorAdapter kind 0. Scrolling near the bottom calls loadMore, which appends another batch
 * the same way. onViewCreated needs the view model that onCreateView sets, and it collects the
 * list and status flows to redraw the adapter, the progress bar and the empty view.
 */
package app.likes2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.binding.viewBinding
import app.ads.yandex.NestedScrollLoadListener
import app.likes.LikesAdapter
import app.paging.Config
import app.paging.loadingCount
import app.paging.threshold
import app.recycler.ItemSpacing
import app.view.ViewUtils.Companion.dpToPx
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentMatchedLikesBinding
import com.ixvevel.android.domain.models.ProfileLike
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class MatchedLikesFragment : Fragment(R.layout.fragment_matched_likes) {
    private val binding by viewBinding(FragmentMatchedLikesBinding::bind)
    private val adapter by lazy { LikesAdapter() }
    /**
     * Set in onCreateView; any read before that throws.
     */
    private lateinit var viewModel: MatchedLikesViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider returns the instance already in viewModelStore, so this initializer
        // only runs when the store has none.
        val factory = viewModelFactory {
            initializer { MatchedLikesViewModel() }
        }
        val viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
            .get(MatchedLikesViewModel::class)
        this.viewModel = viewModel

        // Loads the matched likes off the main thread and appends them to the view model as they arrive
        viewModel.viewModelScope.launch {
            viewModel.repository.getMatchedLikes()
                .catch { viewModel.status.value = LikesState.ERROR }
                .flowOn(Dispatchers.IO)
                .collect(CollectorAdapter(0, this, viewModel))
        }

        // The layout id given to the Fragment constructor is what this call inflates.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            ItemSpacing(dpToPx(6))
        )

        NestedScrollLoadListener(this, Config().apply {
            recyclerView = binding.recyclerView
            threshold = 2
            loadingCount = 4
            // Pagination comes only from this callback; the listener object itself is not kept.
            onBottom = { loadMore() }
        }, binding.scrollView)

        adapter.onItemClick = { like -> onLikeClicked(like) }

        // Both collectors run in the view's lifecycleScope and are cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission replaces the adapter's whole content.
            viewModel.state.collect { likes -> onStateChanges(likes) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.flowStart.collect { status -> onStateUpdated(status) }
        }
    }

    private fun loadMore() {
        // The next page, loaded and appended the same way as the first one.
        viewModel.viewModelScope.launch {
            viewModel.repository.getMatchedLikes()
                .catch { viewModel.status.value = LikesState.ERROR }
                .flowOn(Dispatchers.IO)
                .collect(CollectorAdapter(0, this, viewModel))
        }
    }

    private fun onLikeClicked(like: ProfileLike) {
        LikeClickListener(this, 0)(like)
    }

    private fun onStateChanges(likes: List<ProfileLike>) {
        adapter.items.clear()
        adapter.items.addAll(likes)
        // Rebinds every row, not only the appended ones.
        adapter.notifyDataSetChanged()
    }

    private fun onStateUpdated(status: LikesState) {
        binding.progressBar.isVisible = status == LikesState.LOADING
        // A failed or empty first page leaves no likes: the empty state shows instead.
        binding.emptyView.isVisible = status == LikesState.ERROR && adapter.items.isEmpty()
    }

}
