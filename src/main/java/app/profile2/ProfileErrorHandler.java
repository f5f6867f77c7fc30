/*
 * Handles an error thrown by a flow. invoke takes a collector, the error and a continuation,
 * stores the error in a new instance and runs invokeSuspend with Unit. The only reaction is to a
 * Firestore NOT_FOUND error while the view model has no pending photos, which sets emptyState to
 * true. Any other error is swallowed, and the collector is never used.
 */
package app.profile2;

import com.google.firebase.firestore.FirebaseFirestoreException;

public final class ProfileErrorHandler extends app.coroutines.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public Throwable error;
    public final ProfileViewModel viewModel;

    public ProfileErrorHandler(ProfileViewModel profileViewModel, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.viewModel = profileViewModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        kotlinx.coroutines.flow.FlowCollector collector = (kotlinx.coroutines.flow.FlowCollector) obj;
        Throwable error = (Throwable) obj2;
        ProfileErrorHandler profileErrorHandler = new ProfileErrorHandler(this.viewModel, (kotlin.coroutines.Continuation) obj3);
        profileErrorHandler.error = error;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        profileErrorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        Throwable error = this.error;
        if (error instanceof FirebaseFirestoreException) {
            if (((FirebaseFirestoreException) error).getCode() == FirebaseFirestoreException.Code.NOT_FOUND) {
                ProfileViewModel profileViewModel = this.viewModel;
                // A missing document with photos already collected keeps emptyState unchanged, so
                // the photo list stays in use.
                if (profileViewModel.pendingPhotos.isEmpty()) {
                    profileViewModel.emptyState.setValue(Boolean.TRUE);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
