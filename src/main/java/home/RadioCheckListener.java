/*
 * Handles checks in one of two radio groups of OptionsFragment, picked by type. Type 0 drives the
 * primary icon and any other type drives the secondary icon.
 */
package home;

import android.widget.RadioGroup;

public final class RadioCheckListener
        implements RadioGroup.OnCheckedChangeListener {

    public final OptionsFragment owner;
    public final int type;

    public RadioCheckListener(OptionsFragment fragment, int type) {
        this.owner = fragment;
        this.type = type;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Both branches first call onSelectionChanged, then swap the icon only for their two known
        // button ids. Any other id leaves the icon unchanged.
        switch (type) {
            case 0: {
                OptionsFragment frag = owner;
                frag.onSelectionChanged();

                if (checkedId == 2131362455)
                    OptionsFragment.setIcon(frag.getBinding().primaryIcon,
                            2131231962);
                else if (checkedId == 2131362451)
                    OptionsFragment.setIcon(frag.getBinding().primaryIcon, 2131231961);
                break;

            } default: {
                OptionsFragment frag = owner;
                frag.onSelectionChanged();

                // This branch uses the same pair of drawable ids as type 0, so the two icons
                // follow the same rule.
                if (checkedId == 2131362620)
                    OptionsFragment.setIcon(frag.getBinding().secondaryIcon, 2131231962);
                else if (checkedId == 2131362616)
                    OptionsFragment.setIcon(frag.getBinding().secondaryIcon, 2131231961);
            }
        }
    }
}
