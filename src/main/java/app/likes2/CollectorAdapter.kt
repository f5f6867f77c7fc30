/*
 * Implements one FlowCollector whose emit behaviour is picked by the integer kind, with two
 * untyped slots that each branch casts to what it needs. Kinds 0, 1, 9 and the default branch
 * append incoming items to a view model's list while the given coroutine scope is active, moving
 * LOADING to SUCCESS and emitting the list again. Kinds 3 to 7 wrap another collector: they record
 * a downstream exception, forward while a predicate holds, keep the first match, run an action
 * before forwarding, or send START once. Kinds 2 and 8 hand an event to a handler or post a loaded
 * profile.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.likes2

import app.events.Event
import app.events.EventHandler
import app.feed.FeedEntry
import app.feed.FeedState
import app.feed.FeedViewModel
import app.likeslist.LikesListState
import app.likeslist.LikesListViewModel
import app.profiles.ProfileViewModel
import app.stream.StreamEntry
import app.stream.StreamState
import app.stream.StreamViewModel
import app.view.EventTarget
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.domain.models.ProfileLike
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.isActive

/**
 * The kind fixes how instance1 and instance2 are cast, so a wrong pair fails with a
 * ClassCastException on the first emit, not when the object is built.
 */
class CollectorAdapter(
    private val kind: Int,
    private val instance1: Any?,
    private val instance2: Any?,
) : FlowCollector<Any?> {

    /**
     * Builds kind 6 with the downstream collector in instance1 and the action in instance2, which
     * is the reverse of the parameter order.
     */
    constructor(downstream: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(6, downstream, action)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val like = value as ProfileLike
                // Values that arrive after the scope is cancelled are dropped without touching the
                // view model.
                if ((instance1 as CoroutineScope).isActive) {
                    val vm = instance2 as MatchedLikesViewModel
                    // Only LOADING is moved to SUCCESS; an ERROR status set earlier stays as it
                    // is.
                    if (vm.status.value == LikesState.LOADING) {
                        vm.status.value = LikesState.SUCCESS
                    }
                    // The like is appended before the emit, so each emission carries every like
                    // received so far.
                    vm.items.add(like)
                    vm.itemsFlow.emit(vm.items)
                }
            }
            1 -> {
                val like = value as ProfileLike
                if ((instance1 as CoroutineScope).isActive) {
                    val vm = instance2 as LikesListViewModel
                    if (vm.status.value == LikesListState.LOADING) {
                        vm.status.value = LikesListState.SUCCESS
                    }
                    vm.items.add(like)
                    vm.itemsFlow.emit(vm.items)
                }
            }
            2 -> {
                val event = value as Event
                (instance1 as EventHandler).handle(instance2 as EventTarget, event)
            }
            3 -> {
                // Remembers an exception thrown downstream before passing it on
                try {
                    (instance1 as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (instance2 as Ref.ObjectRef<Throwable?>).element = e
                    // Rethrowing keeps the downstream failure propagating, while the ref lets the
                    // caller see that the failure came from downstream.
                    throw e
                }
            }
            // Forwards values while the predicate returns true; the first false aborts collection,
            // so that value and every later one never reach downstream.
            4 -> {
                if ((instance1 as suspend (Any?) -> Boolean)(value)) {
                    (instance2 as FlowCollector<Any?>).emit(value)
                } else {
                    throw AbortFlowException(this)
                }
            }
            // Values that fail the predicate are skipped; the first match is stored and collection
            // stops, e.g. with x > 2 over 1, 2, 3, 4 it stores 3 and never sees 4.
            5 -> {
                if ((instance1 as suspend (Any?) -> Boolean)(value)) {
                    (instance2 as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }
            // The action runs first, so its side effect always happens before the value reaches
            // downstream.
            6 -> {
                (instance2 as suspend (Any?) -> Unit)(value)
                (instance1 as FlowCollector<Any?>).emit(value)
            }
            // The value is taken as a count of subscribers.
            7 -> emitStartIfNeeded((value as Number).toInt())
            8 -> {
                val profile = value as Profile
                if ((instance1 as CoroutineScope).isActive) {
                    val vm = instance2 as ProfileViewModel
                    // The loading flag is cleared before the profile is posted.
                    vm.loading.value = false
                    vm.profile.postValue(profile)
                }
            }
            9 -> {
                val entry = value as FeedEntry
                if ((instance1 as CoroutineScope).isActive) {
                    val vm = instance2 as FeedViewModel
                    if (vm.status.value == FeedState.LOADING) {
                        vm.status.value = FeedState.SUCCESS
                    }
                    vm.items.add(entry)
                    vm.itemsFlow.emit(vm.items)
                }
            }
            else -> addToList(value as StreamEntry?)
        }
    }

    // Sends a single START command once the first subscriber appears
    suspend fun emitStartIfNeeded(count: Int) {
        // A count of zero or below does nothing, and the flag is never reset here, so counts 1, 0,
        // 1 send START only once.
        if (count > 0) {
            val started = instance1 as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (instance2 as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    /**
     * A null entry marks the end of the data: it sets EMPTY only if nothing was added, and a
     * non-null entry is appended like in the other list kinds.
     */
    suspend fun addToList(entry: StreamEntry?) {
        val vm = instance2 as StreamViewModel
        if (entry != null) {
            // An inactive scope returns before any status change.
            if (!(instance1 as CoroutineScope).isActive) {
                return
            }
            // Only the first entry can move the status out of LOADING.
            if (vm.items.isEmpty()) {
                if (vm.status.value == StreamState.LOADING) {
                    vm.status.value = StreamState.SUCCESS
                }
            }
            vm.items.add(entry)
            vm.itemsFlow.emit(vm.items)
        } else if (vm.items.isEmpty()) {
            // EMPTY overwrites whatever status was there, including ERROR.
            vm.status.value = StreamState.EMPTY
        }
    }
}
