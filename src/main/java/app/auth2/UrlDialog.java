/*
 * Dialog that opens a URL in another activity through a VIEW intent. If no activity can handle the
 * intent, it shows a short toast from a string resource instead, and any exception while making
 * that toast is dropped.
 */
package app.auth2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.util.IoContextUtil;
import app.dialog.BaseDialog;

import com.ixvevel.android.Application;

public final class UrlDialog extends BaseDialog {
  public UrlDialog(Context context, int i) {
    super(context, i);
  }

  public final void openUrl(String str) {
    try {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
      // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the activity can be started from the
      // dialog's context.
      intent.setFlags(268435456);
      getContext().startActivity(intent);
    } catch (ActivityNotFoundException unused) {
      try {
        Context context = Application.appContext;
        // The toast uses the application context and duration 0, which is Toast.LENGTH_SHORT.
        Toast.makeText(IoContextUtil.getAppContext(), IoContextUtil.getAppContext().getString(2132017522), 0).show();
      } catch (Exception ignored) {
      }
    }
  }
}
