/*
 * Coroutine body that navigates MainFragment's NavController to one destination while popping the
 * back stack up to another. It fills a NavOptionsBuilder, copies the builder's single-top and
 * pop-up settings into its NavOptionsData, builds the options and navigates with no arguments. An
 * IllegalStateException anywhere on that path is dropped.
 */
package app.main.support;

import androidx.navigation.NavController;
import app.navigation.NavOptionsBuilder;
import app.navigation.NavOptionsData;
import kotlin.ResultKt;
import app.view.ViewUtils;
import com.ixvevel.android.ui.screens.MainFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowBottomNavCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;

    public ShowBottomNavCoroutine(MainFragment mainFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new ShowBottomNavCoroutine(this.fragment, continuation);
    }

    public final Object invoke(Object scope, Object completion) {
        return ((ShowBottomNavCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // An IllegalStateException from finding the controller or from navigating is caught, so
        // the call ends quietly and still returns Unit.
        try {
            NavController navController = ViewUtils.getNavController(this.fragment);
            NavOptionsBuilder navOptionsBuilder = new NavOptionsBuilder();
            // The pop-up settings are read only after this call, so the copy below reflects
            // whatever popUpTo set on the builder.
            navOptionsBuilder.popUpTo(2131362317, new ScreenActionHandler(2));
            boolean singleTop = navOptionsBuilder.singleTop;
            NavOptionsData navOptionsData = navOptionsBuilder.options;
            // Each field is copied by hand into the options data; a builder field left out of this
            // copy would not reach the built options.
            navOptionsData.singleTop = singleTop;
            navOptionsData.popUpTo = navOptionsBuilder.popUpTo;
            int popUpToId = navOptionsBuilder.popUpToId;
            boolean popUpToInclusive = navOptionsBuilder.popUpToInclusive;
            boolean popUpToSaveState = navOptionsBuilder.popUpToSaveState;
            navOptionsData.popUpToId = popUpToId;
            navOptionsData.popUpToInclusive = popUpToInclusive;
            navOptionsData.popUpToSaveState = popUpToSaveState;
            navController.navigate(2131361896, null, navOptionsData.build());
        } catch (IllegalStateException ignored) {
        }
        return Unit.INSTANCE;
    }
}
