/*
 * Coroutine body that writes three settings through AppConfig, in this order: key through the
 * static setServerUrl, value as the retry count, and enabled as the notifications flag. create
 * copies all three fields into a fresh instance, and invoke runs it at once without suspending.
 */
package app.main.support;

import app.ads.yandex.AppConfig;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveSettingsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final String key;
    public final int value;

    public SaveSettingsCoroutine(String key, int value, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }

    public final Continuation create(Object argument, Continuation continuation) {
        int value = this.value;
        boolean enabled = this.enabled;
        return new SaveSettingsCoroutine(this.key, value, enabled, continuation);
    }

    public final Object invoke(Object scope, Object completion) {
        return ((SaveSettingsCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any write, so then nothing is saved. The setters run
        // with no rollback, so a throw from a later setter leaves the earlier values saved.
        ResultKt.throwOnFailure(result);
        AppConfig.setServerUrl(this.key);
        AppConfig.INSTANCE.setRetryCount(this.value);
        AppConfig.INSTANCE.setNotificationsEnabled(this.enabled);
        return Unit.INSTANCE;
    }
}
