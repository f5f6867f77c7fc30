/*
 * Opens the auth screen's child form for a chosen login method. EMAIL puts a new EmailAuthFragment
 * into the fragment's containers, and PHONE puts a new AuthPhoneFragment there with the two
 * containers in the opposite order. invoke gets a fresh copy from create, which stores the emitted
 * method in value, and then runs invokeSuspend right away with Unit. The body never suspends and
 * returns Unit on every path.
 */
package app.auth2;

import app.auth3.EmailAuthFragment;
import app.auth.phone.AuthPhoneFragment;
import app.lang.ContinuationHolder;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import app.coroutines.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.reflect.DelegateProperty;
import kotlin.ResultKt;

import com.ixvevel.android.ui.screens.auth.AuthFragment;

public final class AuthMethodCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Set by create from the emitted item and cast to AuthMethod in invokeSuspend, so a non-null
   * value of another type throws ClassCastException.
   */
  public Object value;
  public final AuthFragment fragment;

  public AuthMethodCoroutine(Continuation continuation, AuthFragment authFragment) {
    super(2, continuation);
    this.fragment = authFragment;
  }

  /** Without a continuation, as AuthFlowCollector hands it on. */
  public AuthMethodCoroutine(AuthFragment authFragment) {
    this(null, authFragment);
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    AuthMethodCoroutine coroutine = new AuthMethodCoroutine(continuation, this.fragment);
    coroutine.value = obj;
    return coroutine;
  }

  @Override // app.functions.SuspendFunction2
  public final Object invoke(Object obj, Object obj2) {
    // A continuation that is not a ContinuationHolder fails this cast.
    AuthMethodCoroutine coroutine = (AuthMethodCoroutine) create(obj, (ContinuationHolder) obj2);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows if the resume value is a failure result; invoke always passes Unit, so that path
    // passes through.
    ResultKt.throwOnFailure(obj);
    AuthMethod method = (AuthMethod) this.value;
    AuthMethod email = AuthMethod.EMAIL;
    AuthFragment authFragment = this.fragment;
    if (method == email) {
      EmailAuthFragment.COMPANION.getClass();
      EmailAuthFragment emailAuthFragment = new EmailAuthFragment();
      DelegateProperty[] properties = AuthFragment.delegatedProperties;
      // The secondary container comes first here and the primary second, the reverse of the PHONE
      // branch below.
      AuthFragment.replaceChildFragment(authFragment, emailAuthFragment, authFragment.getBinding().secondaryContainer, authFragment.getBinding().primaryContainer);
    } else if (method == AuthMethod.PHONE) {
      AuthPhoneFragment authPhoneFragment = new AuthPhoneFragment();
      DelegateProperty[] properties = AuthFragment.delegatedProperties;
      AuthFragment.replaceChildFragment(authFragment, authPhoneFragment, authFragment.getBinding().primaryContainer, authFragment.getBinding().secondaryContainer);
    }
    // A null method, or any value other than EMAIL or PHONE, leaves the screen unchanged.
    return Unit.INSTANCE;
  }
}
