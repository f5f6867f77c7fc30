/*
 * Runs the sign-out steps as a two-argument suspend lambda. When ConnectionListener is active, it
 * detaches that listener from the connection reference, deletes the user's document in the
 * Firestore "search" collection and clears the listener's flags; otherwise it stops OnlineService.
 * It then blanks the stored user id and launches a background coroutine that hands twelve account
 * keys to updateEntries on the app's DataStore. invoke runs the body at once and returns Unit
 * without waiting for that coroutine.
 */
package app.ads.yandex;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.Firebase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.firestore.FirestoreKt;
import com.ixvevel.android.Application;
import com.ixvevel.android.OnlineService;

import app.util.IoContextUtil;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineDispatcher;
import androidx.datastore.core.DataStore;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;

public final class LogoutAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LogoutAction(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LogoutAction logoutAction = (LogoutAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logoutAction.invokeSuspend(unit);
        return unit;
    }

    public LogoutAction(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DatabaseReference databaseReference = ConnectionListener.getConnectionRef();
        if (ConnectionListener.instance.active) {
            ConnectionListener listener = ConnectionListener.instance;
            ConnectionListener.getConnectionRef().removeEventListener(listener);
            // Reads the user id before setUserId blanks it further down, so the deleted document
            // belongs to the signed-in user. The outcome of the delete task is not observed.
            FirestoreKt.getFirestore(Firebase.INSTANCE).collection("search").document(AppConfig.getUserId()).delete();
            // Clearing active makes a later run of this lambda take the service-stopping branch.
            listener.active = false;
            listener.dialogShown = false;
        } else {
            Context context = Application.appContext;
            IoContextUtil.getAppContext().stopService(new Intent(IoContextUtil.getAppContext(), OnlineService.class));
        }
        AppConfig.setUserId("");
        DataStore<Preferences> dataStore = AppConfig.INSTANCE.getDataStore();
        Preferences.Key[] preferenceKeyArr = {UserPreferenceKeys.userAuth, UserPreferenceKeys.anonymousMode, UserPreferenceKeys.authMode, UserPreferenceKeys.userId, UserPreferenceKeys.nickname, UserPreferenceKeys.language, UserPreferenceKeys.userSex, UserPreferenceKeys.searchSex, UserPreferenceKeys.firstStart, UserPreferenceKeys.cancelConfirmEmail, UserPreferenceKeys.email, UserPreferenceKeys.offerFirstPublication};
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();
        // The new scope on the default dispatcher is not tied to the caller. Cancelling the caller
        // therefore does not cancel the key update, and this lambda can return before the update
        // finishes.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(coroutineDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UpdateEntriesJobKt.updateEntries(dataStore, preferenceKeyArr, continuation));
        return Unit.INSTANCE;
    }
}
