/*
 * Backs the search screen, a pager of user cards and ads. SearchViewModel streams results from
 * SearchUsersJob into items and tracks paging in SearchFilter. SearchCollector applies the state
 * to the filter button and new items to SearchPagerAdapter while the view is started. PagerWatcher
 * wraps PageChangeLoadListener to call back near the last page, and SearchPageCallback then loads
 * more only when no load runs and the search is not finished. PrefReadTask and IndexedAction read
 * and clear the likes tutorial flag, and TooltipBuilder with Tooltip show the tutorial tooltip
 * through ProfileFlowPopup.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.ads.yandex.AppConfig
import app.ads.yandex.PageChangeLoadListener
import app.ads.yandex.PagerState
import app.nativeads.ui.NativeAdSimpleFragment
import app.photos.AnalyticsUserId
import app.photos.SearchUsersJob
import androidx.core.os.bundleOf
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.ListItem
import com.ixvevel.android.domain.models.NativeAdItem
import com.ixvevel.android.domain.models.Search
import com.ixvevel.android.ui.screens.search.SearchFragment
import homescreen.LoadingState
import home.ScaleTransformer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import tooltip.ProfileFlow
import tooltip.ProfileFlowPopup
import java.util.LinkedList
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The search states are the Home ones (homescreen.LoadingState). */
object LoadState {
    @JvmField val LOADING = LoadingState.LOADING
    @JvmField val LOADED = LoadingState.LOADED
    @JvmField val ERROR = LoadingState.ERROR
}

object CoroutineContexts {
    @JvmField val empty: CoroutineContext = EmptyCoroutineContext
}

/**
 * Holds the DataStore that PrefReadTask reads flags from.
 */
class PrefStore(@JvmField val dataStore: DataStore<Preferences>)

class PrefKey(@JvmField val key: Preferences.Key<Boolean>)

object PrefKeys {
    /** True (or unset) while the likes tutorial has not been dismissed. */
    @JvmField val likesTutorialKey = PrefKey(booleanPreferencesKey("likes_tutorial"))
}

/** Reads a flag (unset: true) from the store. */
class PrefReadTask(
    private val store: PrefStore,
    private val key: PrefKey,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val index: Int
) : suspend (CoroutineScope) -> Boolean {
    /**
     * Reads one snapshot and returns. A key never written counts as true, so the tutorial flag
     * stays true until IndexedAction stores false.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = store.dataStore.data.first()[key.key] ?: true
}

/** The search filter and its paging. */
class SearchFilter {
    /**
     * When set, load copies this into a newly created search.
     */
    @JvmField var gender: String? = null
    @JvmField var age: String? = null
    @JvmField var city: String? = null
    /**
     * Holds the last item received. Null means no item has arrived for the current search, which
     * is one of the two conditions that let load create a new search.
     */
    @JvmField var nextPage: Any? = null
    /**
     * Set when a load's collection begins and cleared only at the end of a batch, never on the
     * item path.
     */
    @JvmField var loading = false
    /**
     * Copied from the search's isEnd at the end of each batch; SearchPageCallback stops asking for
     * pages once it is true.
     */
    @JvmField var finished = false
}

/** Search results: the same search as Home (SearchUsersJob), one page per user or ad. */
class SearchViewModel : ViewModel() {
    /**
     * A var because load replaces it with a fresh search when paging restarts.
     */
    private var search = AnalyticsUserId()
    @JvmField val items = LinkedList<Any>()
    @JvmField val filter = SearchFilter()
    @JvmField val state = StateFlowRef(MutableStateFlow(LoadingState.LOADING))
    @JvmField val events = EventFlow<Any>()

    fun load() {
        // A filter reset back to its first page starts a new search.
        if (filter.nextPage == null && !filter.loading) search = AnalyticsUserId().apply { filter.gender?.let { gender = it } }
        // Trace: the first call sees nextPage null and loading false, so a new search is made with
        // the filter's gender if any. Once an item arrives, nextPage is set, and later calls
        // continue the same search.
        viewModelScope.launch {
            filter.loading = true
            state.flow.value = LoadingState.LOADING
            callbackFlow<Any?> { SearchUsersJob(search).run(this) }.collect { item ->
                if (item is ListItem) {
                    items.add(item)
                    // Every item overwrites nextPage, so after a batch it holds that batch's last
                    // item.
                    filter.nextPage = item
                    state.flow.value = LoadingState.LOADED
                    events.emit(item)
                } else {
                    filter.loading = false
                    // Ending the batch clears loading before finished is read by any later page
                    // callback, so one more load can start only when isEnd was false.
                    filter.finished = search.isEnd
                    state.flow.value = if (items.isEmpty()) LoadingState.ERROR else LoadingState.LOADED
                }
            }
        }
    }
}

/** 7: the SearchViewModel initializer; 6: the likes tutorial was dismissed (saved). */
class IndexedAction(@JvmField val index: Int) : (CreationExtras) -> ViewModel, Runnable {
    /**
     * Builds a new SearchViewModel on every call.
     */
    override fun invoke(extras: CreationExtras): ViewModel = SearchViewModel()

    override fun run() {
        // Blocks the caller until the edit is written, so a PrefReadTask started afterwards reads
        // false.
        runBlocking { AppConfig.getDataStore().edit { it[PrefKeys.likesTutorialKey.key] = false } }
    }
}

/**
 * Binding for the search layout, built by SearchBindingFactory from three child ids that must
 * exist in the inflated view.
 */
class FragmentSearchBinding(
    private val rootView: View,
    @JvmField val pager: ViewPager2,
    @JvmField val likesButton: View,
    @JvmField val filterButton: View
) : ViewBinding {
    override fun getRoot(): View = rootView
}

object SearchBindingFactory : (View) -> FragmentSearchBinding {
    override fun invoke(view: View) = FragmentSearchBinding(
        view, view.findViewById(R.id.pager), view.findViewById(R.id.likesButton), view.findViewById(R.id.filterButton)
    )
}

/** One page per search user (their card fragment) or ad. */
class SearchPagerAdapter(lifecycle: Lifecycle, private val manager: FragmentManager, @JvmField val items: List<Any>) :
    FragmentStateAdapter(manager, lifecycle) {
    override fun getItemCount() = items.size

    /**
     * Anything that is not an ad is cast to SearchUser, so another item type here throws
     * ClassCastException. UserCardFragment is instantiated by name with this adapter's class
     * loader.
     */
    override fun createFragment(position: Int): Fragment = when (val item = items[position]) {
        is NativeAdItem -> NativeAdSimpleFragment().apply { listener = item.ad }
        else -> manager.fragmentFactory.instantiate(javaClass.classLoader!!, "app.profile.UserCardFragment")
            .apply { arguments = bundleOf("user" to item as Search.SearchUser) }
    }
}

/** ViewPager2's composite transformer with its list open to the caller. */
class CompositeTransformer : ViewPager2.PageTransformer {
    /**
     * Applied in list order on every page move; an empty list leaves pages untouched. Callers add
     * to it directly.
     */
    @JvmField val transformers = ArrayList<ViewPager2.PageTransformer>()

    override fun transformPage(page: View, position: Float) = transformers.forEach { it.transformPage(page, position) }
}

/** A 16 dp gap between pages. */
class PageMarginTransformer : ViewPager2.PageTransformer by MarginPageTransformer(ThemeUtils.dpToPx(16f))

/** The Home card scaling (home.ScaleTransformer). */
class SearchPageTransformer : ViewPager2.PageTransformer by ScaleTransformer()

/** 0: near the end of the pages, load more unless all are loaded. */
class SearchPageCallback(private val fragment: SearchFragment, @JvmField val index: Int) : () -> Unit {
    override fun invoke() {
        val filter = fragment.viewModel.filter
        // With loading or finished true the call does nothing, which keeps loads from overlapping
        // and stops requests past the last page.
        if (!filter.loading && !filter.finished) fragment.viewModel.load()
    }
}

/** 0: the filter, 1: likes (nav-graph destinations). */
class SearchClickListener(private val fragment: SearchFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) =
        fragment.findNavController().navigate(if (kind == 0) R.id.searchFilterFragment else R.id.likesFragment)
}

/** Collects the view model's state (0) or events (1) while the view is started. */
class SearchCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<*>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val fragment: SearchFragment,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect {
                if (kind == 0) {
                    // The emitted value is the state: the filter button is disabled only while
                    // LOADING.
                    fragment.getBinding().filterButton.isEnabled = it != LoadingState.LOADING
                } else {
                    // As on the nearby screen, each event is announced as an insert at the last
                    // index of items.
                    fragment.adapter.notifyItemInserted(fragment.viewModel.items.size - 1)
                }
            }
        }
    }
}

/** PagerState (app.ads.yandex) under the watcher's names. */
class PagerWatchConfig {
    @JvmField var items: LinkedList<Any>? = null
    @JvmField var threshold = 1
    @JvmField var onLoadMore: () -> Unit = {}
    @JvmField var pager: ViewPager2? = null
}

/** Loads more near the end of the pages: PageChangeLoadListener on the config's PagerState. */
class PagerWatcher(fragment: Fragment, config: PagerWatchConfig) {
    /**
     * Copies the config into PagerState once, at construction, so later reassignments of the
     * config's fields are not seen. items is the same list object, so its growth is. The pager
     * fills both pager fields.
     */
    @JvmField val listener = PageChangeLoadListener(fragment, PagerState().apply {
        items = config.items
        threshold = config.threshold
        onLastPage = config.onLoadMore
        pager = config.pager
        viewPager = config.pager
    })
}

/** The tutorial tooltip's settings (tooltip.ProfileFlow under other names). */
class TooltipBuilder(@JvmField val activity: Activity) {
    @JvmField var anchor: View? = null
    @JvmField var arrowSize = 0
    @JvmField var backgroundColor = 0
    @JvmField var textColor = 0
    @JvmField var cornerRadius = 0
    @JvmField var text: CharSequence = ""
    @JvmField var width = 0
    @JvmField var cancelable = true
    @JvmField var icon: Drawable? = null
    @JvmField var iconVisible = false
    @JvmField var onDismiss: Runnable = Runnable {}

    /**
     * Same effect as assigning arrowSize directly.
     */
    fun setArrowSize(size: Int) {
        arrowSize = size
    }
}

/** Shows the tooltip with tooltip.ProfileFlowPopup; closing it runs onDismiss. */
class Tooltip(private val builder: TooltipBuilder) {
    /**
     * Builder fields are read when show runs; changes made afterwards do not reach the shown
     * tooltip.
     */
    fun show() {
        val flow = ProfileFlow(builder.activity).apply {
            anchorView = builder.anchor
            setArrowSize(builder.arrowSize)
            backgroundColor = builder.backgroundColor
            textColor = builder.textColor
            title = builder.text
            width = builder.width
            // The icon is passed only when iconVisible is true, and is null otherwise even if one
            // is set.
            icon = if (builder.iconVisible) builder.icon else null
            // onDismiss is wired both to the flow's action handler and to the popup's dismiss
            // listener.
            actionHandler = { builder.onDismiss.run() }
        }
        val popup = ProfileFlowPopup(flow)
        // cancelable is applied as the window's outside-touchable flag.
        popup.window.isOutsideTouchable = builder.cancelable
        popup.window.setOnDismissListener { builder.onDismiss.run() }
        popup.show()
    }
}
