/*
 * Backs the nearby screen, where people appear as a stack of swipeable cards. NearbyViewModel
 * streams search results into its items list, moves its state between loading, loaded and error,
 * and emits each new item as an event. NearbyCollector applies the state to the two buttons and
 * the events to NearbyAdapter while the view is started. Swipes and button taps both end in
 * removeTopCard, which drops item 0 and asks for more cards when fewer than three remain.
 * UserPrefs holds the search filter, read synchronously from DataStore, and the place that
 * IndexedTask saves.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.nativeads.ui.NativeAdSimpleFragment
import app.photos.AnalyticsUserId
import app.photos.SearchUsersJob
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.ListItem
import com.ixvevel.android.domain.models.NativeAdItem
import com.ixvevel.android.domain.models.Search
import com.ixvevel.android.ui.components.swipepager.SwipeView
import com.ixvevel.android.ui.screens.nearby.NearbyFragment
import homescreen.LoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import java.util.LinkedList
import kotlin.coroutines.Continuation
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.ads.yandex.AppConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The user's settings (AppConfig) and the search filter; the saved place is kept for the session. */
object UserPrefs {
    /**
     * Held in memory only: IndexedTask writes it and isLocationSaved reads it. Nothing here
     * persists it, so a new process starts with null.
     */
    @JvmField var location: Location? = null
    /**
     * Filter values are stored as strings. Each read below returns null for a key never written,
     * and only the gender falls back to a default.
     */
    private val genderFilterKey = stringPreferencesKey("search_filter_gender")
    private val ageFilterKey = stringPreferencesKey("search_filter_age")
    private val cityFilterKey = stringPreferencesKey("search_filter_city")

    @JvmStatic
    fun isLocationSaved(): Boolean = location != null

    /** -1 when no user is known yet. */
    @JvmStatic
    fun getUserId(): Int = if (AppConfig.userId.isEmpty()) -1 else 0

    @JvmStatic
    fun getStore(): PrefStore = PrefStore(AppConfig.getDataStore())

    /**
     * Blocks the calling thread until DataStore yields its first snapshot, then looks up the key;
     * an absent key gives null.
     */
    private fun read(key: Preferences.Key<String>): String? = runBlocking { AppConfig.getDataStore().data.first()[key] }

    /**
     * Prefers the stored gender; otherwise it indexes AppConfig.genders by the search gender
     * clamped to 0..1, so a search gender of 5 picks genders[1] and -1 picks genders[0].
     */
    @JvmStatic
    fun getGenderFilter(): String = read(genderFilterKey) ?: AppConfig.genders[AppConfig.getSearchGender().coerceIn(0, 1)]

    @JvmStatic
    fun getAgeFilter(): String? = read(ageFilterKey)

    @JvmStatic
    fun getCityFilter(): String? = read(cityFilterKey)
}

/** Animates the swipe hint; the fragment keeps one. */
class HintAnimator

/**
 * View binding for the nearby layout; NearbyBindingFactory fills every field by id, so each id
 * must exist in the inflated view.
 */
class FragmentNearbyBinding(
    private val rootView: View,
    @JvmField val swipeView: SwipeView,
    @JvmField val primaryButton: View,
    @JvmField val secondaryButton: View,
    @JvmField val hintOverlay: View,
    @JvmField val hintView: View,
    @JvmField val hintShadowView: View
) : ViewBinding {
    override fun getRoot(): View = rootView
}

object NearbyBindingFactory : (View) -> FragmentNearbyBinding {
    override fun invoke(view: View) = FragmentNearbyBinding(
        view, view.findViewById(R.id.swipeView), view.findViewById(R.id.primaryButton),
        view.findViewById(R.id.secondaryButton), view.findViewById(R.id.hintOverlay),
        view.findViewById(R.id.hintView), view.findViewById(R.id.hintShadowView)
    )
}

/** Nearby people: the same search as Home (SearchUsersJob), one card per user or ad. */
class NearbyViewModel : ViewModel() {
    /**
     * Created once per view model, so every call to load hands the same search object to
     * SearchUsersJob.
     */
    private val search = AnalyticsUserId()
    /**
     * Cards in display order: load appends, removeTopCard takes from the head, and the collector
     * reads its size to find the index to announce.
     */
    @JvmField val items = LinkedList<Any>()
    /**
     * Starts in LOADING. Collectors see only changes, because a StateFlow skips a value equal to
     * the current one.
     */
    @JvmField val state = StateFlowRef(kotlinx.coroutines.flow.MutableStateFlow(LoadingState.LOADING))
    @JvmField val events = EventFlow<Any>()

    /**
     * Loading starts as soon as the view model is created, before any screen collects.
     */
    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            state.flow.value = LoadingState.LOADING
            // The producer hands its scope to SearchUsersJob so it can send into it; a ListItem
            // becomes a new card and anything else is treated as the end of a batch.
            callbackFlow<Any?> { SearchUsersJob(search).run(this) }.collect { item ->
                if (item is ListItem) {
                    items.add(item)
                    // The first item already switches the state to LOADED, so the buttons enable
                    // before the batch ends.
                    state.flow.value = LoadingState.LOADED
                    // Events have no replay: an item emitted while no collector is active stays in
                    // items but is not announced.
                    events.emit(item)
                } else {
                    // ERROR only when no card has arrived at all, as with an empty first result; a
                    // later empty batch keeps LOADED because older cards remain.
                    state.flow.value = if (items.isEmpty()) LoadingState.ERROR else LoadingState.LOADED
                }
            }
        }
    }
}

/** The view model initializers (25: NearbyViewModel). */
class IndexedInitializer(@JvmField val index: Int) : (CreationExtras) -> ViewModel {
    /**
     * Builds a fresh NearbyViewModel with no arguments on every call.
     */
    override fun invoke(extras: CreationExtras): ViewModel = NearbyViewModel()
}

/** One card per item: the user's card fragment, or an ad. */
class NearbyAdapter(private val fragmentManager: FragmentManager, @JvmField val items: List<Any>) :
    RecyclerView.Adapter<NearbyAdapter.Holder>() {
    class Holder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The generated id lets a fragment transaction target this container and also forms the
        // fragment's tag.
        val container = FrameLayout(parent.context).apply {
            id = View.generateViewId()
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return Holder(container)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A search user gets UserCardFragment, instantiated by class name with the user in its
        // arguments; an ad gets the native ad fragment with the ad as listener; any other item
        // leaves the container as it is.
        val fragment = when (val item = items[position]) {
            is Search.SearchUser -> fragmentManager.fragmentFactory
                .instantiate(holder.container.context.classLoader, "app.profile.UserCardFragment")
                .apply { arguments = bundleOf("user" to item) }
            is NativeAdItem -> NativeAdSimpleFragment().apply { listener = item.ad }
            else -> return
        }
        // replace drops any fragment left in the container by an earlier binding. The tag is
        // "card" plus the container id, for example card42 for id 42, which onViewRecycled uses to
        // find the fragment again. commit only schedules the transaction.
        fragmentManager.beginTransaction().replace(holder.container.id, fragment, "card" + holder.container.id).commit()
    }

    override fun onViewRecycled(holder: Holder) {
        // Removing the fragment on recycle keeps a reused container from showing the previous
        // card; no fragment under the tag means nothing to do.
        fragmentManager.findFragmentByTag("card" + holder.container.id)?.let {
            fragmentManager.beginTransaction().remove(it).commit()
        }
    }
}

/** The top card leaves: it is taken from the list and the buttons return to rest. */
private fun NearbyFragment.removeTopCard() {
    val items = viewModel.items
    // An empty list makes this a no-op, so no removal is notified.
    if (items.isEmpty()) return
    items.removeAt(0)
    adapter.notifyItemRemoved(0)
    NearbyFragment.clearCardAnimations(this)
    resetCardViews()
    // Refills early: with 3 cards, removing one leaves 2, which starts another load while cards
    // are still shown.
    if (items.size < 3) viewModel.load()
}

/** 0: a card was swiped off; 1: swipe progress grows the button of that side. */
class NearbySwipeCallback(private val fragment: NearbyFragment, private val kind: Int) : SwipeCallback {
    override fun onSwipe(position: Int, direction: SwipeDirection, progress: Float) {
        if (kind == 0) {
            fragment.removeTopCard()
        } else {
            val binding = fragment.getBinding()
            // Right favours the primary button and left the secondary. Progress 0.5 scales the
            // favoured button to 1.1 and fades the other to alpha 0.75; progress 0, sent when a
            // card springs back, restores 1 and 1.
            val button = if (direction == SwipeDirection.RIGHT) binding.primaryButton else binding.secondaryButton
            val other = if (direction == SwipeDirection.RIGHT) binding.secondaryButton else binding.primaryButton
            button.scaleX = 1f + 0.2f * progress
            button.scaleY = 1f + 0.2f * progress
            other.alpha = 1f - 0.5f * progress
        }
    }
}

/** 0: the primary button swipes the top card right; 1: the secondary one left. */
class NearbyClickListener(private val fragment: NearbyFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) =
        fragment.animateSwipe(if (kind == 0) SwipeDirection.RIGHT else SwipeDirection.LEFT)
}

/** The end of a button swipe: the card is put back in place and leaves the list. */
class SwipeAnimatorListener(private val kind: Int, private val card: View, private val fragment: NearbyFragment) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // A view's ViewPropertyAnimator is reused by its later animations, so the listener is
        // cleared first or it would fire again.
        card.animate().setListener(null)
        // Offset and tilt are reset before removal so the view, if reused for another card, starts
        // centred.
        card.translationX = 0f
        card.rotation = 0f
        fragment.removeTopCard()
    }
}

/** Collects the view model's state (0) or events (1) while the view is started. */
class NearbyCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<*>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val fragment: NearbyFragment,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Starts a fresh collection each time the view reaches STARTED and cancels it when the
        // view drops below, so updates apply only while the view is started.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect {
                if (kind == 0) {
                    // The emitted state is not read; the buttons follow whether any card remains.
                    val empty = fragment.viewModel.items.isEmpty()
                    fragment.getBinding().primaryButton.isEnabled = !empty
                    fragment.getBinding().secondaryButton.isEnabled = !empty
                } else {
                    // Each event is taken as the item just appended, so its index is the last one;
                    // with 4 items the insert is announced at 3.
                    fragment.adapter.notifyItemInserted(fragment.viewModel.items.size - 1)
                }
            }
        }
    }
}

/** The fragment's background jobs (11: save the last known place). */
class IndexedTask(
    @Suppress("UNUSED_PARAMETER") fragment: NearbyFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val index: Int
) : suspend (CoroutineScope) -> Unit {
    @Suppress("MissingPermission")
    override suspend fun invoke(scope: CoroutineScope) {
        // The platform throws SecurityException from these calls unless location permission is
        // held.
        val manager = UiUtils.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS first, then network; if both return null, the place saved earlier is kept.
        val location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (location != null) UserPrefs.location = location
    }
}

