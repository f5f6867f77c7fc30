package app.ads.yandex;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.Firebase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.firestore.FirestoreKt;
import com.ixvevel.android.Application;
import com.ixvevel.android.OnlineService;

import app.util.IoContextUtil;
import app.coroutines.SuspendLambda;
import kotlin.coroutines.Continuation;
import app.coroutines.core.CoroutineBridge;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.coroutines.scheduling.BufferedChannel;
import kotlinx.coroutines.CoroutineDispatcher;
import app.datastore.ConfigDataStore;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.preferences.PreferenceKey;
import kotlin.ResultKt;

/**
 * Signs the user out. It detaches the presence listener or stops OnlineService, clears the user
 * id, then removes account keys in the background.
 */
public final class LogoutAction extends SuspendLambda implements Function2 {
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
        DatabaseReference databaseReference = ConnectionListener.connectionRef;
        // Active listener: detach it, delete the user's "search" document and reset its flags.
        // Otherwise only OnlineService is stopped.
        if (androidx.appcompat.app.a_2.B().active) {
            ConnectionListener listener = androidx.appcompat.app.a_2.B();
            ConnectionListener.connectionRef.removeEventListener(listener);
            // The delete is started but not awaited, and its failure is not reported here.
            FirestoreKt.getFirestore(Firebase.INSTANCE).collection("search").document(AppConfig.getUserId()).delete();
            listener.active = false;
            listener.dialogShown = false;
        } else {
            Context context = Application.appContext;
            IoContextUtil.getAppContext().stopService(new Intent(IoContextUtil.getAppContext(), OnlineService.class));
        }
        // Cleared only after the delete above, whose document id is the current user id.
        AppConfig.setUserId("");
        ConfigDataStore dataStore = AppConfig.getDataStore();
        // termsUse, the tutorial flags and lastSuperlikeTimestamp are not listed, so they survive
        // logout.
        PreferenceKey[] preferenceKeyArr = {UserPreferenceKeys.userAuth, UserPreferenceKeys.anonymousMode, UserPreferenceKeys.authMode, UserPreferenceKeys.userId, UserPreferenceKeys.nickname, UserPreferenceKeys.language, UserPreferenceKeys.userSex, UserPreferenceKeys.searchSex, UserPreferenceKeys.firstStart, UserPreferenceKeys.cancelConfirmEmail, UserPreferenceKeys.email, UserPreferenceKeys.offerFirstPublication};
        CoroutineDispatcher coroutineDispatcher = Dispatchers.DEFAULT;
        // Launched on a new scope and not awaited, so this returns before the keys are removed.
        CoroutineBridge.launch(CoroutineBridge.createScope(BufferedChannel.DEFAULT), null, null, new UpdateEntriesJob(dataStore, preferenceKeyArr, null), 3);
        return Unit.INSTANCE;
    }
}
