/*
 * Writes Boolean values into ProfileViewModel's like flags according to kind. Kinds 0 and 1 both
 * write hasLikeState. Any other kind writes the value to superLikeState and then to hasLikeState
 * as well. Every branch returns Unit without suspending.
 */
package app.profile2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ProfileFlagsCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final ProfileViewModel viewModel;

    public ProfileFlagsCollector(ProfileViewModel profileViewModel, int kind) {
        this.kind = kind;
        this.viewModel = profileViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                // getClass() throws a NullPointerException on a null value before any state is
                // written, so this path never stores null.
                bool.getClass();
                this.viewModel.hasLikeState.setValue(bool);
                return kotlin.Unit.INSTANCE;
            case 1:
                Boolean bool2 = (Boolean) obj;
                bool2.getClass();
                this.viewModel.hasLikeState.setValue(bool2);
                return kotlin.Unit.INSTANCE;
            default:
                Boolean bool3 = (Boolean) obj;
                bool3.getClass();
                ProfileViewModel profileViewModel = this.viewModel;
                profileViewModel.superLikeState.setValue(bool3);
                MutableStateFlow hasLikeState = profileViewModel.hasLikeState;
                hasLikeState.setValue(bool3);
                return kotlin.Unit.INSTANCE;
        }
    }
}
