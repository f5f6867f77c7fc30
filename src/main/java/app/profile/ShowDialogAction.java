/*
 * Coroutine body that navigates from the hosting UserCardFragment to a fixed destination, passing
 * the Dialog in a bundle under the key dialog. invoke builds a fresh copy through create and runs
 * invokeSuspend at once. That body does its work synchronously and returns Unit without
 * suspending. Navigation options come from a NavOptionsDsl configured by SwitchLambda(1) and then
 * copied into the DSL's builder.
 */
package app.profile;

import android.os.Bundle;

import app.coroutines.SuspendLambda;
import app.geo.GeoUtils;
import app.navigation.NavOptionsBuilder;
import app.navigation.NavOptionsDsl;
import androidx.navigation.NavController;
import app.view.ViewUtils;

import com.ixvevel.android.ui.screens.dialog.Dialog;

public final class ShowDialogAction extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final UserCardFragment host;
    public final Dialog dialog;

    public ShowDialogAction(UserCardFragment host, Dialog dialog, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.host = host;
        this.dialog = dialog;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object intent, kotlin.coroutines.Continuation continuation) {
        // The first argument is ignored; the copy reuses this instance's host and dialog with the
        // new continuation.
        return new ShowDialogAction(host, dialog, continuation);
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowDialogAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming value carries a failure, so navigation does not run after an
        // error.
        kotlin.ResultKt.throwOnFailure(obj);
        NavController intent = ViewUtils.getNavController(this.host);
        kotlin.Pair[] resultCode = new kotlin.Pair[1];
        resultCode[0] = new kotlin.Pair("dialog", this.dialog);
        Bundle bundle = GeoUtils.toBundle(resultCode);
        NavOptionsDsl startedEvent = new NavOptionsDsl();
        startedEvent.configure(new SwitchLambda(1));
        // Settings are copied from the DSL fields onto its builder before build(), so the built
        // options reflect what the lambda configured.
        boolean launchSingleTop = startedEvent.launchSingleTop;
        NavOptionsBuilder builder = startedEvent.builder;
        builder.singleTop = launchSingleTop;
        builder.restoreState = startedEvent.restoreState;
        int popUpToId = startedEvent.popUpToId;
        boolean inclusive = startedEvent.inclusive;
        boolean saveState = startedEvent.saveState;
        builder.popUpToId = popUpToId;
        builder.popUpToInclusive = inclusive;
        builder.popUpToSaveState = saveState;
        // The destination is a fixed resource id, and the bundle's only entry is the dialog.
        intent.navigate(2131362040, bundle, builder.build());
        return kotlin.Unit.INSTANCE;
    }
}
