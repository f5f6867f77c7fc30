/*
 * Holds the loading screen's state for the UI. The state flow starts at LoadingState.LOADING and
 * is exposed read-only, next to a read-only event flow. load starts LoadCoroutine in the
 * view-model scope, so the work is cancelled when the ViewModel is cleared. onPreviousPage passes
 * the position to LoadCoroutine's static reportPreviousPage.
 */
package home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.photos.AnalyticsUserId;

import homescreen.LoadingState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.LinkedList;

public final class LoadingViewModel extends ViewModel {
    public final AnalyticsUserId repository;
    public final MutableStateFlow<LoadingState> stateFlow;
    public final StateFlow<LoadingState> readOnlyState;

    public final LinkedList<Object> pendingEvents = new LinkedList<>();

    /**
     * Replay 0 means new collectors see no earlier events, and the extra buffer holds 2. With
     * DROP_OLDEST, emitters never suspend: a third unconsumed event pushes out the oldest.
     */
    public final MutableSharedFlow<Object> eventChannel = SharedFlowKt.MutableSharedFlow(0, 2, BufferOverflow.DROP_OLDEST);

    public final SharedFlow<Object> readOnlyEvents = FlowKt.asSharedFlow(eventChannel);

    public LoadingViewModel(AnalyticsUserId repository) {
        this.repository = repository;

        stateFlow = StateFlowKt.MutableStateFlow(LoadingState.LOADING);
        readOnlyState = FlowKt.asStateFlow(stateFlow);
    }

    public final void load() {
        // Each call launches a new coroutine, so calling load twice runs two loads side by side.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCoroutine(this));
    }

    /** Reports that the user went back from the card at position to the one before it. */
    public final void onPreviousPage(int position) {
        LoadCoroutine.reportPreviousPage(position);
    }
}
