/*
 * Coroutine body that calls UploadPhotoFragment.showAddress with the captured fragment and
 * photoName; the body is the same as in both UploadPhotoNotify coroutines. create rebuilds it with
 * the same two fields for the new continuation, and invoke runs the fresh instance straight away.
 * The body never suspends.
 */
package app.main.support;

import kotlin.ResultKt;
import com.ixvevel.android.ui.screens.UploadPhotoFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UploadPhotoShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UploadPhotoFragment fragment;
    /**
     * photoName is passed on unchanged, with no null or empty check here, so showAddress receives
     * exactly what the constructor got.
     */
    public final String photoName;

    public UploadPhotoShowCoroutine(UploadPhotoFragment uploadPhotoFragment, String photoName, Continuation continuation) {
        super(2, continuation);
        this.fragment = uploadPhotoFragment;
        this.photoName = photoName;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new UploadPhotoShowCoroutine(this.fragment, this.photoName, continuation);
    }

    public final Object invoke(Object scope, Object completion) {
        return ((UploadPhotoShowCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        UploadPhotoFragment.showAddress(this.fragment, this.photoName);
        return Unit.INSTANCE;
    }
}
