package app.auth2;

import android.content.DialogInterface;

import app.reflect.DelegateProperty;

import com.ixvevel.android.ui.screens.auth.AuthFragment;
import com.yandex.mobile.ads.impl.X2_2;

/**
 * On every dismissal, the fragment's root view is handed to X2_2.s.
 */
public final class AuthDismissListener implements DialogInterface.OnDismissListener {
  public final AuthFragment fragment;

  public AuthDismissListener(AuthFragment authFragment) {
    this.fragment = authFragment;
  }

  @Override // android.content.DialogInterface.OnDismissListener
  public final void onDismiss(DialogInterface dialogInterface) {
    DelegateProperty[] properties = AuthFragment.delegatedProperties;
    X2_2.s(fragment.getBinding().rootView);
  }
}
