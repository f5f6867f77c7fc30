/*
 * Coroutine body that shows the ProgressDialog held in dataSource. create copies that dialog into
 * a fresh instance for the new continuation, and invoke creates one and runs it at once.
 * invokeSuspend calls show without suspending and completes with Unit.
 */
package app.main.support;

import app.dialog.ProgressDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProgressDialog dataSource;

    public RefreshDataCoroutine(ProgressDialog progressDialog, Continuation continuation) {
        super(2, continuation);
        this.dataSource = progressDialog;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshDataCoroutine(this.dataSource, continuation);
    }

    public final Object invoke(Object scope, Object completion) {
        return ((RefreshDataCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown first, so show runs only when the coroutine was not resumed
        // with an error.
        ResultKt.throwOnFailure(result);
        this.dataSource.show();
        return Unit.INSTANCE;
    }
}
