/*
 * Acts on an auth response for the auth screen. On success it navigates to another destination
 * with a new_profile=true argument, after assembling navigation options. On failure it shows the
 * fragment's error message. The response and the fragment are fixed at construction and copied by
 * create. invoke runs the copy at once, and the body never suspends.
 */
package app.auth2;

import android.os.Bundle;

import app.ads.yandex.ResponseResult;
import app.lang.ContinuationHolder;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.Pair;
import app.reflect.DelegateProperty;
import app.coroutines.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.geo.GeoUtils;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.main.support.ScreenActionHandler;
import androidx.navigation.NavController;
import app.navigation.NavigationOptionsBuilder;
import app.navigation.NavigationOptionsSpec;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import app.view.ViewUtils;

import com.ixvevel.android.ui.screens.auth.AuthFragment;

public final class AuthNavigationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ResponseResult state;
  public final AuthFragment fragment;

  public AuthNavigationCoroutine(ResponseResult responseResult, AuthFragment authFragment, Continuation continuation) {
    super(2, continuation);
    this.state = responseResult;
    this.fragment = authFragment;
  }

  /** Without a continuation, as AuthResultHandler starts it. */
  public AuthNavigationCoroutine(ResponseResult responseResult, AuthFragment authFragment) {
    this(responseResult, authFragment, null);
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // obj is ignored because nothing from the scope is kept; only the response and the fragment
    // carry over.
    return new AuthNavigationCoroutine(this.state, this.fragment, continuation);
  }

  @Override // app.functions.SuspendFunction2
  public final Object invoke(Object obj, Object obj2) {
    // Both casts fail with ClassCastException if the arguments are of other types.
    AuthNavigationCoroutine authNavigationCoroutine = (AuthNavigationCoroutine) create((CoroutineScope) obj, (ContinuationHolder) obj2);
    Unit unit = Unit.INSTANCE;
    authNavigationCoroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    boolean success = this.state.success;
    AuthFragment authFragment = this.fragment;
    if (success) {
      NavController navController = ViewUtils.getNavController(authFragment);
      // The only argument is the boolean key new_profile set to true.
      Bundle args = GeoUtils.bundleOf(new Pair("new_profile", Boolean.TRUE));
      NavigationOptionsSpec spec = new NavigationOptionsSpec();
      spec.anim(new ScreenActionHandler(12));
      // Animation and pop behaviour are set up through handler objects on the spec, and its fields
      // are then read back below.
      spec.popUpTo(2131362317, new ScreenActionHandler(13));
      // Copy the collected options into the builder
      boolean singleTop = spec.singleTop;
      // navigate receives only what build() makes from this builder, so each flag the spec
      // collected reaches the navigation only through these assignments.
      NavigationOptionsBuilder builder = spec.builder;
      builder.singleTop = singleTop;
      builder.restoreState = spec.restoreState;
      int popUpToId = spec.popUpToId;
      boolean inclusive = spec.inclusive;
      boolean saveState = spec.saveState;
      builder.popUpToId = popUpToId;
      builder.popUpToInclusive = inclusive;
      builder.popUpToSaveState = saveState;
      // Navigates with the bundled argument and the options built from the spec's singleTop,
      // restoreState and popUpTo fields.
      navController.navigate(2131362361, args, builder.build());
    } else {
      DelegateProperty[] properties = AuthFragment.delegatedProperties;
      // A false success flag always ends here, with no navigation.
      authFragment.showErrorMessage();
    }
    return Unit.INSTANCE;
  }
}
