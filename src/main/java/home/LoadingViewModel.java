package home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.photos.AnalyticsUserId;

import kotlinx.coroutines.channels.BufferOverflow;

import flow.DataFlowKt;
import flow.ProfileFlow;
import flow.ReadOnlyEventFlow;
import flow.SharedEventFlow;
import flow.StateHolderFlow;

import launcher.CoroutineBridge;

import java.util.LinkedList;

public final class LoadingViewModel extends ViewModel {
    public final AnalyticsUserId repository;
    public final StateHolderFlow stateFlow;
    public final ProfileFlow readOnlyState;

    public final LinkedList pendingEvents = new LinkedList();

    /**
     * Holds at most two events. When full, the oldest one is dropped.
     */
    public final SharedEventFlow eventChannel = DataFlowKt.createSharedFlow(BufferOverflow.DROP_OLDEST, 2);

    public final ReadOnlyEventFlow readOnlyEvents = new ReadOnlyEventFlow(eventChannel);

    public LoadingViewModel(AnalyticsUserId repository) {
        this.repository = repository;

        // State starts as LOADING, and outside readers get only the read-only wrapper.
        stateFlow = DataFlowKt.createStateFlow(LoadState.LOADING);
        readOnlyState = new ProfileFlow(stateFlow);
    }

    public final void load() {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared. Each
        // call launches a separate load.
        CoroutineBridge.launch(ViewModelKt.getViewModelScope(this), null, null, new LoadCoroutine(this, null), 3);
    }
}
