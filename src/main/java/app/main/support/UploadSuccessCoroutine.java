/*
 * Coroutine body that hides the progress dialog, posts a fragment result under the key
 * upload_photo whose Bundle holds success set to true, and then navigates up from
 * UploadPhotoFragment. create copies both fields into a fresh instance for the new continuation,
 * and invoke runs it immediately without suspending.
 */
package app.main.support;

import app.geo.GeoUtils;
import app.dialog.ProgressDialog;
import kotlin.ResultKt;
import app.view.ViewUtils;
import com.ixvevel.android.ui.screens.UploadPhotoFragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UploadSuccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UploadPhotoFragment fragment;
    public final ProgressDialog dataSource;

    /**
     * In this constructor the continuation comes first, unlike the other coroutines here, and
     * create passes the arguments in that order.
     */
    public UploadSuccessCoroutine(Continuation continuation, UploadPhotoFragment uploadPhotoFragment, ProgressDialog progressDialog) {
        super(2, continuation);
        this.dataSource = progressDialog;
        this.fragment = uploadPhotoFragment;
    }

    public final Continuation create(Object value, Continuation continuation) {
        ProgressDialog progressDialog = this.dataSource;
        return new UploadSuccessCoroutine(continuation, this.fragment, progressDialog);
    }

    public final Object invoke(Object scope, Object completion) {
        return ((UploadSuccessCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        this.dataSource.hide();
        // The result is posted before navigateUp, so it is already stored when the screen is left.
        ViewUtils.setFragmentResult(GeoUtils.toBundle(new Pair("success", Boolean.TRUE)), this.fragment, "upload_photo");
        ViewUtils.getNavController(this.fragment).navigateUp();
        return Unit.INSTANCE;
    }
}
