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
 * Edit block that writes one value under one key into the MutablePreferences it is given.
 */
public final class ApplyPreferenceLambda extends SuspendLambda implements Function2 {
    public Object prefs;
    public final Object value;
    public final PreferenceKey key;

    public ApplyPreferenceLambda(PreferenceKey preferenceKey, Object obj, Continuation continuation2) {
        super(2, continuation2);
        this.value = obj;
        this.key = preferenceKey;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        Object obj2 = this.value;
        // Each run gets a new instance bound to the given preferences, carrying the same key and
        // value.
        ApplyPreferenceLambda applyPreferenceLambda = new ApplyPreferenceLambda(this.key, obj2, continuation2);
        applyPreferenceLambda.prefs = obj;
        return applyPreferenceLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyPreferenceLambda applyPreferenceLambda = (ApplyPreferenceLambda) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is dropped and Unit returned directly.
        applyPreferenceLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        PreferenceKey preferenceKey = this.key;
        Object obj2 = this.value;
        // A null value removes the preference
        if (obj2 != null) {
            mutablePreferences.put(preferenceKey, obj2);
        } else {
            mutablePreferences.remove(preferenceKey);
        }
        return Unit.INSTANCE;
    }
}
