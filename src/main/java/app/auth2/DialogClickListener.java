/*
 * Click handler for a ConfirmDialog's buttons. Action 0 dismisses the dialog, and any other action
 * runs the dialog's onConfirm.
 */
package app.auth2;

import android.view.View;

import app.ui.ClickAction;

public final class DialogClickListener implements View.OnClickListener {
  public final int action;
  public final ConfirmDialog dialog;

  public DialogClickListener(ConfirmDialog confirmDialog, int i) {
    this.action = i;
    this.dialog = confirmDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
        this.dialog.dismiss();
        return;
      default:
        ConfirmDialog fragment = this.dialog;
        ClickAction onConfirm = fragment.onConfirm;
        // When onConfirm is null the click does nothing, and this branch never dismisses the
        // dialog itself.
        if (onConfirm != null) {
          onConfirm.invoke();
        }
        return;
    }
  }
}
