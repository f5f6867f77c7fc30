package app.profile2;

import c7.h0;

/**
 * kind picks the target: 0 and 1 write hasLikeState, anything else writes superLikeState and
 * hasLikeState.
 */
public final class ProfileFlagsCollector implements c7.i_2 {
    public final int kind;
    public final ProfileViewModel viewModel;

    public ProfileFlagsCollector(ProfileViewModel profileViewModel, int kind) {
        this.kind = kind;
        this.viewModel = profileViewModel;
    }

    @Override // c7.i_2
    public final Object emit(Object obj, F6.d_2 continuation) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                // Throws NullPointerException on a null value, so a null never reaches the state.
                bool.getClass();
                this.viewModel.hasLikeState.k(null, bool);
                return B6.y_2.a;
            case 1:
                Boolean bool2 = (Boolean) obj;
                bool2.getClass();
                this.viewModel.hasLikeState.k(null, bool2);
                return B6.y_2.a;
            default:
                Boolean bool3 = (Boolean) obj;
                bool3.getClass();
                ProfileViewModel profileViewModel = this.viewModel;
                // A super-like also sets hasLikeState to the same value.
                profileViewModel.superLikeState.k(null, bool3);
                h0 hasLikeState = profileViewModel.hasLikeState;
                hasLikeState.k(null, bool3);
                return B6.y_2.a;
        }
    }
}
