package app.ads.yandex;

import app.coroutines.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.preferences.DataResult;
import kotlin.ResultKt;

/**
 * Predicate that ignores its input and always yields true.
 */
public final class ReturnTrueLambda extends SuspendLambda implements Function2 {
    public ReturnTrueLambda(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The input is not stored, since the body never reads it.
        return new ReturnTrueLambda(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ReturnTrueLambda) create((DataResult) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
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
