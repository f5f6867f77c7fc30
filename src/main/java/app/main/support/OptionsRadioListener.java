package app.main.support;

import android.widget.RadioGroup;

import com.ixvevel.android.ui.screens.OptionsFragment;
import kotlin.reflect.KProperty;

/**
 * This swaps a group icon to match the checked radio button. Mode 0 updates firstGroupIcon, and
 * any other mode updates secondGroupIcon.
 */
public final class OptionsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final OptionsFragment fragment;
    public final int mode;

    public OptionsRadioListener(OptionsFragment optionsFragment, int mode) {
        this.mode = mode;
        this.fragment = optionsFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.mode) {
            case 0:
                OptionsFragment optionsFragment = this.fragment;
                KProperty[] properties = OptionsFragment.bindingProperties;
                // Only these two ids change the icon. Any other checked id leaves it as it is.
                if (checkedId == 2131362620) {
                    OptionsFragment.loadImage(optionsFragment.getBinding().firstGroupIcon, 2131231962);
                    return;
                } else if (checkedId == 2131362616) {
                    OptionsFragment.loadImage(optionsFragment.getBinding().firstGroupIcon, 2131231961);
                    return;
                } else {
                    return;
                }
            default:
                OptionsFragment otherFragment = this.fragment;
                KProperty[] otherProperties = OptionsFragment.bindingProperties;
                // These are the second group's ids, mapped to the same two drawables as mode 0.
                if (checkedId == 2131362455) {
                    OptionsFragment.loadImage(otherFragment.getBinding().secondGroupIcon, 2131231962);
                    return;
                } else if (checkedId == 2131362451) {
                    OptionsFragment.loadImage(otherFragment.getBinding().secondGroupIcon, 2131231961);
                    return;
                } else {
                    return;
                }
        }
    }
}
