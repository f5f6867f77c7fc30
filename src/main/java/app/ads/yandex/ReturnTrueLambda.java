package app.ads.yandex;

import app.coroutines.SuspendLambda;
import app.coroutines.continuation.Continuation2;
import app.coroutines.intrinsics.CoroutineSingletons;
import app.functions.SuspendFunction2;
import app.lang.Unit;
import app.preferences.DataResult;
import app.result.ResultKt;

/**
 * Predicate that ignores its input and always yields true.
 */
public final class ReturnTrueLambda extends SuspendLambda implements SuspendFunction2 {
    public ReturnTrueLambda(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // The input is not stored, since the body never reads it.
        return new ReturnTrueLambda(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ReturnTrueLambda) create((DataResult) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
        // The body's result is discarded, and true is returned directly.
        return Boolean.TRUE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return Boolean.TRUE;
    }
}
