package app.profile2;

import android.content.DialogInterface;

import app.ads.yandex.AppConfig;
import app.ads.yandex.UserPreferenceKeys;
import app.view.ViewUtils;



/**
 * index selects the action. Only 1 and 2 do anything visible: 1 cancels the dialog, 2 saves TRUE
 * under cancelConfirmEmail. The other cases, and unknown indexes, do
 * nothing. which is ignored.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final int index;

    public DialogClickListener(int index) {
        this.index = index;
    }

    private final void onDialogAction(DialogInterface dialogInterface, int which) {
    }

    @Override // android.content.DialogInterface.OnCancelListener: cancelling acts as the same index
    public final void onCancel(DialogInterface dialogInterface) {
        onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.index) {
            case 0:
                return;
            case 1:
                dialogInterface.cancel();
                return;
            case 2:
                ViewUtils.savePreference(AppConfig.getDataStore(), UserPreferenceKeys.cancelConfirmEmail, Boolean.TRUE);
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            default:
                return;
        }
    }
}
