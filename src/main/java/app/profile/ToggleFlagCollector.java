/*
 * Copies each emitted Boolean into ProfileViewModel's mutableLiked flow. Both kind values take the
 * same path, and unlike LikeStateCollector there is no scope check, so every emission is written.
 */
package app.profile;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ToggleFlagCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final ProfileViewModel viewModel;

    public ToggleFlagCollector(ProfileViewModel profileViewModel, int kind) {
        this.kind = kind;
        this.viewModel = profileViewModel;
    }

    @Override // app.flow.Collector
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                Boolean liked = (Boolean) obj;
                // getClass() throws NullPointerException when a null Boolean is emitted, so
                // mutableLiked is never set to null here.
                liked.getClass();
                MutableStateFlow<Boolean> mutableLiked = this.viewModel.mutableLiked;
                mutableLiked.getClass();
                mutableLiked.setValue(liked);
                return kotlin.Unit.INSTANCE;
            default:
                Boolean liked2 = (Boolean) obj;
                liked2.getClass();
                MutableStateFlow<Boolean> mutableLiked2 = this.viewModel.mutableLiked;
                mutableLiked2.getClass();
                mutableLiked2.setValue(liked2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
