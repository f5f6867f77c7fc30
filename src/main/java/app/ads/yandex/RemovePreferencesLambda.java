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
 * Edit block that removes every listed key from the preferences it is given. An empty array
 * changes nothing.
 */
public final class RemovePreferencesLambda extends SuspendLambda implements Function2 {
    public final PreferenceKey[] keys;
    public Object prefs;

    public RemovePreferencesLambda(PreferenceKey[] preferenceKeyArr, Continuation continuation2) {
        super(2, continuation2);
        this.keys = preferenceKeyArr;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The new instance shares the same array, so changes to it after construction show up in
        // later runs.
        RemovePreferencesLambda removePreferencesLambda = new RemovePreferencesLambda(this.keys, continuation2);
        removePreferencesLambda.prefs = obj;
        return removePreferencesLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RemovePreferencesLambda removePreferencesLambda = (RemovePreferencesLambda) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is dropped and Unit returned directly.
        removePreferencesLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        for (PreferenceKey preferenceKey : this.keys) {
            mutablePreferences.remove(preferenceKey);
        }
        return Unit.INSTANCE;
    }
}
