package app.profile2;

import android.graphics.drawable.Drawable;

import app.view.ViewUtils;

import com.ixvevel.android.ui.screens.profile.ProfileFragment;

/**
 * Shows or hides the profile badge from a Boolean that may be null. create captures the emitted
 * value, and invoke runs the body at once.
 */
public final class ProfileBadgeUpdater extends H6.i_2 implements O6.p {
    public Object value;
    public final ProfileFragment fragment;

    public ProfileBadgeUpdater(F6.d_2 continuation, ProfileFragment fragment) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override // H6.i_2
    public final F6.d_2 create(Object obj, F6.d_2 continuation) {
        ProfileBadgeUpdater profileBadgeUpdater = new ProfileBadgeUpdater(continuation, this.fragment);
        profileBadgeUpdater.value = obj;
        return profileBadgeUpdater;
    }

    @Override // O6.p
    public final Object invoke(Object obj, Object obj2) {
        ProfileBadgeUpdater profileBadgeUpdater = (ProfileBadgeUpdater) create(obj, (F6.d_2) obj2);
        B6.y_2 unit = B6.y_2.a;
        profileBadgeUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override // H6.i_2
    public final Object invokeSuspend(Object obj) {
        G6.a_2 suspended = G6.a_2.COROUTINE_SUSPENDED;
        A7.l_2.M0(obj);
        Boolean bool = (Boolean) this.value;
        ProfileFragment profileFragment = this.fragment;
        // null hides the badge (GONE) while true and false both show it (VISIBLE), picking one of
        // two drawables. Both get the same tint.
        if (bool != null) {
            boolean booleanValue = bool.booleanValue();
            Drawable drawable = ViewUtils.getDrawableCompat(booleanValue ? 2131232002 : 2131232003);
            int colorCompat = ViewUtils.getColorCompat(2131099759);
            ViewUtils.setTint(drawable, colorCompat);
            V6.i_2[] delegatePropertyArr = ProfileFragment.delegatedProperties;
            profileFragment.getBinding().badgeView.setImageDrawable(drawable);
            profileFragment.getBinding().badgeView.setVisibility(0);
        } else {
            V6.i_2[] delegatePropertyArr2 = ProfileFragment.delegatedProperties;
            profileFragment.getBinding().badgeView.setVisibility(8);
        }
        return B6.y_2.a;
    }
}
