/*
 * Coroutine lambda that reflects a nullable Boolean in the profile's action button. null hides the
 * button. true or false shows it with one of two drawables, both tinted with the same color.
 * create stores the value in a new instance, and invoke runs that instance's invokeSuspend with
 * Unit.
 */
package app.profile2;

import android.graphics.drawable.Drawable;

import app.view.ViewUtils;

import com.ixvevel.android.ui.screens.profile.ProfileFragment;

public final class ProfileBadgeUpdater extends app.coroutines.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the value stored by create; it may be null, and null takes the hide branch rather than
     * failing.
     */
    public Object value;
    public final ProfileFragment fragment;

    public ProfileBadgeUpdater(kotlin.coroutines.Continuation continuation, ProfileFragment fragment) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ProfileBadgeUpdater profileBadgeUpdater = new ProfileBadgeUpdater(continuation, this.fragment);
        profileBadgeUpdater.value = obj;
        return profileBadgeUpdater;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ProfileBadgeUpdater profileBadgeUpdater = (ProfileBadgeUpdater) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        profileBadgeUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(obj);
        Boolean bool = (Boolean) this.value;
        ProfileFragment profileFragment = this.fragment;
        if (bool != null) {
            boolean booleanValue = bool.booleanValue();
            // true picks the first drawable and false the second; the tint is applied before the
            // drawable is set on the button.
            Drawable drawable = ViewUtils.getDrawableCompat(booleanValue ? 2131232002 : 2131232003);
            int colorCompat = ViewUtils.getColorCompat(2131099759);
            ViewUtils.setTint(drawable, colorCompat);
            profileFragment.getBinding().actionButton.setImageDrawable(drawable);
            // 0 is View.VISIBLE, so a known value always makes the button visible again after an
            // earlier null.
            profileFragment.getBinding().actionButton.setVisibility(0);
        } else {
            // 8 is View.GONE, so while the value is null the button takes no layout space.
            profileFragment.getBinding().actionButton.setVisibility(8);
        }
        return kotlin.Unit.INSTANCE;
    }
}
