/*
 * Coroutine body that shows an alert dialog over MainFragment's Activity, with a title and message
 * from resources, a cancel listener and one positive button. create copies the fragment into a
 * fresh instance for the new continuation, and invoke runs it at once. invokeSuspend builds and
 * shows the dialog without suspending.
 */
package app.main.support;

import androidx.fragment.app.Fragment;

import app.dialog.AlertDialogBuilder;
import app.photo.detail.PhotoDialogClickListener;
import app.profile2.DialogClickListener;
import kotlin.ResultKt;
import com.ixvevel.android.ui.screens.MainFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;

public final class ShowErrorDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;

    public ShowErrorDialogCoroutine(MainFragment mainFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new ShowErrorDialogCoroutine(this.fragment, continuation);
    }

    public final Object invoke(Object scope, Object completion) {
        return ((ShowErrorDialogCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the try block, so that error is not swallowed.
        ResultKt.throwOnFailure(result);
        KProperty[] properties = MainFragment.bindingProperties;
        Fragment mainFragment = this.fragment;
        mainFragment.getClass();
        // requireActivity sits inside the try, so a detached fragment, like any other exception
        // while building or showing, just means no dialog appears.
        try {
            AlertDialogBuilder builder = new AlertDialogBuilder(mainFragment.requireActivity(), 0);
            builder.setTitle(2132017267);
            builder.setMessage(2132017268);
            // Cancelling the dialog is handled by DialogClickListener in mode 2.
            builder.setOnCancelListener(new DialogClickListener(2));
            PhotoDialogClickListener positiveListener = new PhotoDialogClickListener(mainFragment, 3);
            // Positive button text and listener
            builder.setPositiveButton(2132017544, positiveListener);
            builder.show();
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }
}
