/*
 * Coroutine body that saves a set of settings. key goes through AppConfig.setServerUrl, first and
 * second are stored as ints under UserPreferenceKeys.userSex and searchSex in AppConfig's data
 * store, and enabled becomes the notifications flag. create copies all four fields into a fresh
 * instance for the new continuation, and invoke runs it immediately; nothing suspends.
 */
package app.main.support;

import app.ads.yandex.AppConfig;
import app.ads.yandex.UserPreferenceKeys;
import kotlin.ResultKt;
import app.view.ViewUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveSettingsWithIntCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final int first;
    public final int second;
    public final boolean enabled;

    public SaveSettingsWithIntCoroutine(String key, int first, int second, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.key = key;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
    }

    public final Continuation create(Object value, Continuation continuation) {
        int second = this.second;
        boolean enabled = this.enabled;
        return new SaveSettingsWithIntCoroutine(this.key, this.first, second, enabled, continuation);
    }

    public final Object invoke(Object scope, Object completion) {
        return ((SaveSettingsWithIntCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A rethrown failure stops every write. After this point the four writes run in order with
        // no rollback, so a throw midway keeps the earlier values.
        ResultKt.throwOnFailure(result);
        AppConfig.setServerUrl(this.key);
        // first is the own gender, which AppConfig.getUserGender reads (user_sex).
        ViewUtils.savePreference(AppConfig.INSTANCE.getDataStore(), UserPreferenceKeys.userSex, this.first);
        AppConfig.INSTANCE.getClass();
        // second is stored under searchSex, a different key from the one first uses.
        ViewUtils.savePreference(AppConfig.INSTANCE.getDataStore(), UserPreferenceKeys.searchSex, this.second);
        AppConfig.INSTANCE.setNotificationsEnabled(this.enabled);
        return Unit.INSTANCE;
    }
}
