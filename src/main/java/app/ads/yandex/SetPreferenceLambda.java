package app.ads.yandex;

import app.coroutines.SuspendLambda;
import app.coroutines.continuation.Continuation2;
import app.coroutines.intrinsics.CoroutineSingletons;
import app.functions.SuspendFunction2;
import app.lang.Unit;
import app.preferences.MutablePreferences;
import app.preferences.PreferenceKey;
import app.result.ResultKt;

/**
 * Edit block that sets one key to a fixed value. Unlike ApplyPreferenceLambda, a null value goes
 * to set and is not turned into a removal.
 */
public final class SetPreferenceLambda extends SuspendLambda implements SuspendFunction2 {
    public final PreferenceKey key;
    public final Object value;
    public Object scope;

    public SetPreferenceLambda(PreferenceKey preferenceKey, Object obj, Continuation2 continuation2) {
        super(2, continuation2);
        this.key = preferenceKey;
        this.value = obj;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // Each run gets a new instance bound to the given preferences.
        SetPreferenceLambda setPreferenceLambda = new SetPreferenceLambda(this.key, this.value, continuation2);
        setPreferenceLambda.scope = obj;
        return setPreferenceLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetPreferenceLambda setPreferenceLambda = (SetPreferenceLambda) create((MutablePreferences) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is dropped and Unit returned.
        setPreferenceLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(this.key, this.value);
        return Unit.INSTANCE;
    }
}
