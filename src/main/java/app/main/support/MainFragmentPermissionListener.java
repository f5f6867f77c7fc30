/*
 * Receives a Boolean result for MainFragment and reacts according to the mode. Mode 0 shows a
 * dialog only when the result is false. Any other mode starts a search either way: through
 * requestSearchIfReady when the result is true, and through startSearch when it is false.
 */
package app.main.support;

import app.result.ResultCallback;
import app.ui.clicks.ClickDialogBuilder;
import com.ixvevel.android.ui.screens.MainFragment;
import kotlin.reflect.KProperty;

public final class MainFragmentPermissionListener implements ResultCallback {
    public final MainFragment fragment;
    public final int mode;

    public MainFragmentPermissionListener(MainFragment mainFragment, int mode) {
        this.mode = mode;
        this.fragment = mainFragment;
    }

    public final void onResult(Object result) {
        switch (this.mode) {
            case 0:
                MainFragment mainFragment = this.fragment;
                // The result must be a non-null Boolean; anything else throws when it is cast or
                // unboxed.
                boolean granted = ((Boolean) result).booleanValue();
                KProperty[] properties = MainFragment.bindingProperties;
                if (!granted) {
                    try {
                        // Builds, configures and shows the dialog on the binding root. Any
                        // exception on the way is swallowed, so no dialog appears and nothing is
                        // reported.
                        ClickDialogBuilder dialog = ClickDialogBuilder.withTheme(mainFragment.getBinding().getRoot(), 2132017188);
                        dialog.setup();
                        // The positive button gets a ScreenClickListener for the same fragment, in
                        // mode 0.
                        dialog.setPositiveButton(mainFragment.getString(2132017186), new ScreenClickListener(mainFragment, 0));
                        dialog.show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    return;
                }
            default:
                MainFragment searchFragment = this.fragment;
                boolean searchGranted = ((Boolean) result).booleanValue();
                KProperty[] searchProperties = MainFragment.bindingProperties;
                if (searchGranted) {
                    searchFragment.requestSearchIfReady();
                    return;
                } else {
                    searchFragment.startSearch();
                    return;
                }
        }
    }
}
