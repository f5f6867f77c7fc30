package app.ads.yandex;

import app.coroutines.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.preferences.MutablePreferences;
import app.preferences.PreferenceKey;
import kotlin.ResultKt;

/**
 * Edit block that sets one key to a fixed value. Unlike ApplyPreferenceLambda, a null value goes
 * to set and is not turned into a removal.
 */
public final class SetPreferenceLambda extends SuspendLambda implements Function2 {
    public final PreferenceKey key;
    public final Object value;
    public Object scope;

    public SetPreferenceLambda(PreferenceKey preferenceKey, Object obj, Continuation continuation2) {
        super(2, continuation2);
        this.key = preferenceKey;
        this.value = obj;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each run gets a new instance bound to the given preferences.
        SetPreferenceLambda setPreferenceLambda = new SetPreferenceLambda(this.key, this.value, continuation2);
        setPreferenceLambda.scope = obj;
        return setPreferenceLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetPreferenceLambda setPreferenceLambda = (SetPreferenceLambda) create((MutablePreferences) obj, (Continuation) obj2);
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
