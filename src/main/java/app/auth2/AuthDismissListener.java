package app.auth2;

import android.content.DialogInterface;

import app.reflect.DelegateProperty;

import com.ixvevel.android.ui.screens.auth.AuthFragment;

/**
 * On every dismissal, the blur is taken off the fragment's root view.
 */
public final class AuthDismissListener implements DialogInterface.OnDismissListener {
  public final AuthFragment fragment;

  public AuthDismissListener(AuthFragment authFragment) {
    this.fragment = authFragment;
  }

  @Override // android.content.DialogInterface.OnDismissListener
  public final void onDismiss(DialogInterface dialogInterface) {
    DelegateProperty[] properties = AuthFragment.delegatedProperties;
    fragment.getBinding().rootView.setRenderEffect(null);
  }
}
