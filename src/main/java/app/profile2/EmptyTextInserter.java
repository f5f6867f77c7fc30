package app.profile2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ProgressCardBinding;

import app.view.ViewUtils;

import com.ixvevel.android.ui.screens.profile.ProfileFragment;

/**
 * When the emitted value is true, replaces the list in the progress card with a centered message.
 * false leaves the layout untouched.
 */
public final class EmptyTextInserter extends H6.i_2 implements O6.p {
    public Object value;
    public final ProfileFragment fragment;
    public final ProgressCardBinding layout;

    public EmptyTextInserter(F6.d_2 continuation, ProfileFragment profileFragment, ProgressCardBinding progressCardBinding) {
        super(2, continuation);
        this.fragment = profileFragment;
        this.layout = progressCardBinding;
    }

    @Override // H6.i_2
    public final F6.d_2 create(Object obj, F6.d_2 continuation) {
        EmptyTextInserter emptyTextInserter = new EmptyTextInserter(continuation, this.fragment, this.layout);
        emptyTextInserter.value = obj;
        return emptyTextInserter;
    }

    @Override // O6.p
    public final Object invoke(Object obj, Object obj2) {
        EmptyTextInserter emptyTextInserter = (EmptyTextInserter) create(obj, (F6.d_2) obj2);
        B6.y_2 unit = B6.y_2.a;
        emptyTextInserter.invokeSuspend(unit);
        return unit;
    }

    @Override // H6.i_2
    public final Object invokeSuspend(Object obj) {
        G6.a_2 suspended = G6.a_2.COROUTINE_SUSPENDED;
        A7.l_2.M0(obj);
        if (((Boolean) this.value).booleanValue()) {
            Fragment fragment = this.fragment;
            AppCompatTextView appCompatTextView = new AppCompatTextView(fragment.requireContext(), null);
            B.d_2 layoutParams = new B.d_2(-1, -2);
            layoutParams.t = 0;
            ProgressCardBinding progressCardBinding = this.layout;
            layoutParams.j = ((AppCompatTextView) progressCardBinding.progressView).getId();
            layoutParams.v = 0;
            layoutParams.l = 0;
            // 10 dp converted to pixels for both top and bottom margins.
            float margin = 10;
            layoutParams.topMargin = ViewUtils.dpToPx(margin);
            layoutParams.bottomMargin = ViewUtils.dpToPx(margin);
            appCompatTextView.setText(fragment.getString(2132017520));
            appCompatTextView.setGravity(17);
            appCompatTextView.setTextAlignment(4);
            appCompatTextView.setTextColor(ViewUtils.getColorCompat(2131099714));
            // setTextSize(float) uses scaled pixels, so 22 follows the user's font scale.
            appCompatTextView.setTextSize(22.0f);
            // Swap the list for the text view in the same parent
            View recyclerView = (RecyclerView) progressCardBinding.titleText;
            ViewParent parent = recyclerView.getParent();
            // Once the list has been removed its parent is null, so a later true emission adds no
            // second message.
            if (parent != null) {
                ViewGroup parentView = (ViewGroup) parent;
                parentView.removeView(recyclerView);
                parentView.addView(appCompatTextView, layoutParams);
            }
        }
        return B6.y_2.a;
    }
}
