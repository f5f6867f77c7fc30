package app.profile2;

import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Error callback for the profile stream. invoke builds a fresh instance per error and runs its
 * body at once; the collector argument is not used.
 */
public final class ProfileErrorHandler extends H6.i_2 implements O6.q_2 {
    public Throwable error;
    public final ProfileViewModel viewModel;

    public ProfileErrorHandler(ProfileViewModel profileViewModel, F6.d_2 continuation) {
        super(3, continuation);
        this.viewModel = profileViewModel;
    }

    @Override // O6.q_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        c7.i_2 collector = (c7.i_2) obj;
        Throwable error = (Throwable) obj2;
        ProfileErrorHandler profileErrorHandler = new ProfileErrorHandler(this.viewModel, (F6.d_2) obj3);
        profileErrorHandler.error = error;
        B6.y_2 unit = B6.y_2.a;
        profileErrorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // H6.i_2
    public final Object invokeSuspend(Object obj) {
        G6.a_2 suspended = G6.a_2.COROUTINE_SUSPENDED;
        A7.l_2.M0(obj);
        Throwable error = this.error;
        // Only NOT_FOUND is acted on, and only while no photo has arrived, so a partly loaded
        // profile is never marked empty. All other errors end here without any state change.
        if (error instanceof FirebaseFirestoreException) {
            if (((FirebaseFirestoreException) error).getCode() == FirebaseFirestoreException.Code.NOT_FOUND) {
                ProfileViewModel profileViewModel = this.viewModel;
                if (profileViewModel.pendingPhotos.isEmpty()) {
                    profileViewModel.emptyState.k(null, Boolean.TRUE);
                }
            }
        }
        return B6.y_2.a;
    }
}
