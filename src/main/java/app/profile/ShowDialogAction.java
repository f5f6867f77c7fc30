package app.profile;

import android.os.Bundle;

import app.coroutines.SuspendLambda;
import app.geo.GeoUtils;
import app.navigation.NavOptionsBuilder;
import app.navigation.NavOptionsDsl;
import app.navigation.NavigationController;
import app.view.ViewUtils;

import com.ixvevel.android.ui.screens.dialog.Dialog;

/**
 * Navigates to a destination and passes the Dialog under the "dialog" key, the same key getDialog
 * reads.
 */
public final class ShowDialogAction extends SuspendLambda implements app.functions.SuspendFunction2 {
    public final UserCardFragment host;
    public final Dialog dialog;

    public ShowDialogAction(UserCardFragment host, Dialog dialog, app.continuations.Continuation2 continuation) {
        super(2, continuation);
        this.host = host;
        this.dialog = dialog;
    }

    @Override // app.coroutines.SuspendLambda
    public final app.continuations.Continuation2 create(Object intent, app.continuations.Continuation2 continuation) {
        return new ShowDialogAction(host, dialog, continuation);
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is built through create and run at once; the scope argument plays no
        // part in the result.
        return ((ShowDialogAction) create((app.scope.CoroutineScope) obj, (app.continuations.Continuation2) obj2)).invokeSuspend(app.lang.Unit.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        app.intrinsics.CoroutineSingletons coroutineSingletons = app.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure. The body never suspends, so it always finishes on
        // the first call.
        app.platform.ResultKt.throwOnFailure(obj);
        NavigationController intent = ViewUtils.getDatabase(this.host);
        app.lang.Pair[] resultCode = new app.lang.Pair[1];
        resultCode[0] = new app.lang.Pair("dialog", this.dialog);
        Bundle bundle = GeoUtils.bundleOf(resultCode);
        NavOptionsDsl startedEvent = new NavOptionsDsl();
        // Options set by the configure block are copied onto the builder field by field; a field
        // left out here keeps the builder's default.
        startedEvent.configure(new SwitchLambda(1));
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
        intent.navigate(2131362040, bundle, builder.build());
        return app.lang.Unit.INSTANCE;
    }
}
