package app.profile;

import app.flow.MutableFlow;

public final class ToggleFlagCollector implements app.flow.Collector {
    public final int kind;
    public final ProfileViewModel viewModel;

    public ToggleFlagCollector(ProfileViewModel profileViewModel, int kind) {
        this.kind = kind;
        this.viewModel = profileViewModel;
    }

    @Override // app.flow.Collector
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        // Both kinds write the emitted value into mutableLiked; kind only picks the branch.
        switch (this.kind) {
            case 0:
                Boolean liked = (Boolean) obj;
                // getClass() throws NullPointerException on a null emission before any state
                // changes.
                liked.getClass();
                MutableFlow mutableLiked = this.viewModel.mutableLiked;
                mutableLiked.getClass();
                mutableLiked.updateState(null, liked);
                return kotlin.Unit.INSTANCE;
            default:
                Boolean liked2 = (Boolean) obj;
                liked2.getClass();
                MutableFlow mutableLiked2 = this.viewModel.mutableLiked;
                mutableLiked2.getClass();
                mutableLiked2.updateState(null, liked2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
