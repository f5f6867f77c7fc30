/*
 * Dialog holding an optional confirm action, which DialogClickListener runs when it is set.
 */
package app.auth2;

import android.content.Context;

import app.dialog.BaseDialog;
import app.ui.ClickAction;

public final class ConfirmDialog extends BaseDialog {
  public ClickAction onConfirm;

  public ConfirmDialog(Context context, int i) {
    super(context, i);
  }
}
