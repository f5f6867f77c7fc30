/*
 * Coroutine body that finishes the Activity hosting the given MainFragment. create copies the
 * fragment into a fresh instance bound to the new continuation, and invoke builds one and runs it
 * at once. invokeSuspend does the work without suspending.
 */
package app.main.support;

import kotlin.ResultKt;
import com.ixvevel.android.ui.screens.MainFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FinishActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;

    public FinishActivityCoroutine(MainFragment mainFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new FinishActivityCoroutine(this.fragment, continuation);
    }

    public final Object invoke(Object scope, Object completion) {
        return ((FinishActivityCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before any work is done.
        ResultKt.throwOnFailure(result);
        // requireActivity throws IllegalStateException when the fragment is not attached, and that
        // exception leaves the coroutine uncaught.
        this.fragment.requireActivity().finish();
        return Unit.INSTANCE;
    }
}
