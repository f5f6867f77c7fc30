/*
 * Shows the auth fragment's error message and does nothing else. invoke creates a fresh copy that
 * holds the same fragment and runs invokeSuspend straight away with Unit. The body has no
 * suspension point and always returns Unit. It matches the failure branch of
 * AuthNavigationCoroutine, without any navigation.
 */
package app.auth2;

import app.lang.ContinuationHolder;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import app.coroutines.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.reflect.DelegateProperty;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import com.ixvevel.android.ui.screens.auth.AuthFragment;

public final class ResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final AuthFragment fragment;

  public ResetCoroutine(Continuation continuation, AuthFragment authFragment) {
    super(2, continuation);
    this.fragment = authFragment;
  }

  /** Without a continuation, as AuthResultHandler starts it. */
  public ResetCoroutine(AuthFragment authFragment) {
    this(null, authFragment);
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // obj is not stored; the fragment is the only state carried into the copy.
    return new ResetCoroutine(continuation, this.fragment);
  }

  @Override // app.functions.SuspendFunction2
  public final Object invoke(Object obj, Object obj2) {
    // Both casts throw ClassCastException if the arguments are of other types.
    ResetCoroutine coroutine = (ResetCoroutine) create((CoroutineScope) obj, (ContinuationHolder) obj2);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows only if the resume value is a failure result, which never happens through invoke,
    // since invoke passes Unit.
    ResultKt.throwOnFailure(obj);
    DelegateProperty[] properties = AuthFragment.delegatedProperties;
    this.fragment.showErrorMessage();
    return Unit.INSTANCE;
  }
}
