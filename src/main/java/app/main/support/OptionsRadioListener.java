/*
 * Updates a gender icon in OptionsActivity when a radio button is checked: mode 0 sets
 * userGenderIcon, and any other mode sets searchGenderIcon. Each mode maps two checked ids to two
 * images through OptionsActivity.loadImage. A check of any other id changes nothing.
 */
package app.main.support;

import android.widget.RadioGroup;

import com.ixvevel.android.ui.screens.OptionsActivity;

public final class OptionsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final OptionsActivity fragment;
    public final int mode;

    public OptionsRadioListener(OptionsActivity optionsFragment, int mode) {
        this.mode = mode;
        this.fragment = optionsFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.mode) {
            case 0:
                OptionsActivity optionsFragment = this.fragment;
                // Both modes use the same pair of images: the first id tested in each mode gets
                // one image, and the second id gets the other.
                if (checkedId == 2131362620) {
                    OptionsActivity.loadImage(optionsFragment.getBinding().userGenderIcon, 2131231962);
                    return;
                } else if (checkedId == 2131362616) {
                    OptionsActivity.loadImage(optionsFragment.getBinding().userGenderIcon, 2131231961);
                    return;
                } else {
                    return;
                }
            default:
                OptionsActivity otherFragment = this.fragment;
                if (checkedId == 2131362455) {
                    OptionsActivity.loadImage(otherFragment.getBinding().searchGenderIcon, 2131231962);
                    return;
                } else if (checkedId == 2131362451) {
                    OptionsActivity.loadImage(otherFragment.getBinding().searchGenderIcon, 2131231961);
                    return;
                } else {
                    return;
                }
        }
    }
}
