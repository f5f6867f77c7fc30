/*
 * Sets the login method to PHONE in the LoginViewModel that the coroutine holds. invoke builds a
 * new copy through create and runs invokeSuspend immediately with Unit. Nothing here suspends, and
 * the input is only checked for a failure result. The new method goes into methodState, which the
 * view model also offers read-only as methodFlow.
 */
package app.auth2;

import app.lang.ContinuationHolder;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import app.coroutines.SuspendLambda;
import app.flow.MutableValueFlow;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class PhoneLoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final LoginViewModel viewModel;

  public PhoneLoginCoroutine(LoginViewModel loginViewModel, Continuation continuation) {
    super(2, continuation);
    this.viewModel = loginViewModel;
  }

  /** Without a continuation, as AuthClickListener starts it. */
  public PhoneLoginCoroutine(LoginViewModel loginViewModel) {
    this(loginViewModel, null);
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // obj is dropped; the new copy keeps only the view model.
    return new PhoneLoginCoroutine(this.viewModel, continuation);
  }

  @Override // app.functions.SuspendFunction2
  public final Object invoke(Object obj, Object obj2) {
    // Arguments that are not a CoroutineScope and a ContinuationHolder throw ClassCastException
    // here.
    PhoneLoginCoroutine coroutine = (PhoneLoginCoroutine) create((CoroutineScope) obj, (ContinuationHolder) obj2);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    MutableValueFlow methodState = this.viewModel.methodState;
    AuthMethod method = AuthMethod.PHONE;
    // Serves as a null check on methodState before the update.
    methodState.getClass();
    // Puts PHONE into the shared state, whatever it held before.
    methodState.updateValue(null, method);
    return Unit.INSTANCE;
  }
}
