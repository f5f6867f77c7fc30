package app.profile2;

import android.content.DialogInterface;

import app.ads.yandex.AppConfig;
import app.ads.yandex.UserPreferenceKeys;
import app.auth.phone.PhoneNumberFragment;
import app.view.ViewUtils;

import com.ixvevel.android.ui.screens.MainFragment;
import com.ixvevel.android.ui.screens.dialog.DialogFragment;
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment;
import com.ixvevel.android.ui.screens.profile.ProfileFragment;

import k0.NoopNetworkObserver;

/**
 * index selects the action. Only 1 and 2 do anything visible: 1 cancels the dialog, 2 saves TRUE
 * under cancelConfirmEmail. The other cases only read a static field, and unknown indexes do
 * nothing. which is ignored.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int index;

    public DialogClickListener(int index) {
        this.index = index;
    }

    private final void onDialogAction(DialogInterface dialogInterface, int which) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.index) {
            case 0:
                V6.i_2[] delegatePropertyArr = ProfileFragment.delegatedProperties;
                return;
            case 1:
                dialogInterface.cancel();
                return;
            case 2:
                V6.i_2[] delegatePropertyArr2 = MainFragment.bindingProperties;
                ViewUtils.savePreference(AppConfig.getDataStore(), UserPreferenceKeys.cancelConfirmEmail, Boolean.TRUE);
                return;
            case 3:
                NoopNetworkObserver noopNetworkObserver = PhoneNumberFragment.ITEM_CALLBACK;
                return;
            case 4:
                V6.i_2[] delegatePropertyArr3 = DialogFragment.delegatedProperties;
                return;
            case 5:
                V6.i_2[] delegatePropertyArr4 = EditProfileFragment.properties;
                return;
            default:
                return;
        }
    }
}
