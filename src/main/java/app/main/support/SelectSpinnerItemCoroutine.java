/*
 * Coroutine body that selects the item at position in OptionsActivity's spinnerLanguage. create
 * copies the activity and position into a fresh instance bound to the new continuation, and invoke
 * creates one and runs it at once. invokeSuspend sets the selection without suspending and returns
 * Unit.
 */
package app.main.support;

import kotlin.ResultKt;
import com.ixvevel.android.ui.screens.OptionsActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SelectSpinnerItemCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int position;
    public final OptionsActivity fragment;

    public SelectSpinnerItemCoroutine(OptionsActivity optionsFragment, int position, Continuation continuation) {
        super(2, continuation);
        this.fragment = optionsFragment;
        this.position = position;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new SelectSpinnerItemCoroutine(this.fragment, this.position, continuation);
    }

    public final Object invoke(Object scope, Object completion) {
        return ((SelectSpinnerItemCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // position is used as given, with no range check here, so it has to match the order of the
        // spinner adapter's items.
        this.fragment.getBinding().spinnerLanguage.setSelection(this.position);
        return Unit.INSTANCE;
    }
}
