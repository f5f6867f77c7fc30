/*
 * Coroutine lambda that, when handed true, replaces the list in a progress card with a centered
 * text message. create copies the fragment and binding into a fresh instance and stores the
 * incoming value there. invoke builds that instance and runs invokeSuspend with Unit.
 * invokeSuspend checks the value and, if true, builds an AppCompatTextView constrained below
 * progressView and swaps it in for titleText inside titleText's parent.
 */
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

public final class EmptyTextInserter extends app.coroutines.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set only by create, and cast to Boolean in invokeSuspend, so a null value fails with a
     * NullPointerException when unboxed.
     */
    public Object value;
    public final ProfileFragment fragment;
    public final ProgressCardBinding layout;

    public EmptyTextInserter(kotlin.coroutines.Continuation continuation, ProfileFragment profileFragment, ProgressCardBinding progressCardBinding) {
        super(2, continuation);
        this.fragment = profileFragment;
        this.layout = progressCardBinding;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        EmptyTextInserter emptyTextInserter = new EmptyTextInserter(continuation, this.fragment, this.layout);
        emptyTextInserter.value = obj;
        return emptyTextInserter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // invoke never hands back the suspension marker; it returns Unit once invokeSuspend has
        // finished.
        EmptyTextInserter emptyTextInserter = (EmptyTextInserter) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        emptyTextInserter.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumed result is rethrown here, before any view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        if (((Boolean) this.value).booleanValue()) {
            Fragment fragment = this.fragment;
            AppCompatTextView appCompatTextView = new AppCompatTextView(fragment.requireContext(), null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(-1, -2);
            // 0 is ConstraintLayout's parent id, so start, end and bottom are pinned to the parent
            // while the top sits under progressView.
            layoutParams.startToStart = 0;
            ProgressCardBinding progressCardBinding = this.layout;
            layoutParams.topToBottom = ((AppCompatTextView) progressCardBinding.progressView).getId();
            layoutParams.endToEnd = 0;
            layoutParams.bottomToBottom = 0;
            float margin = 10;
            // The same 10 dp is used for top and bottom, converted to pixels by dpToPx.
            layoutParams.topMargin = ViewUtils.dpToPx(margin);
            layoutParams.bottomMargin = ViewUtils.dpToPx(margin);
            appCompatTextView.setText(fragment.getString(2132017520));
            // 17 is Gravity.CENTER, and the text alignment 4 is TEXT_ALIGNMENT_CENTER.
            appCompatTextView.setGravity(17);
            appCompatTextView.setTextAlignment(4);
            appCompatTextView.setTextColor(ViewUtils.getColorCompat(2131099714));
            appCompatTextView.setTextSize(22.0f);
            // Swap the list for the text view in the same parent
            View recyclerView = (RecyclerView) progressCardBinding.titleText;
            ViewParent parent = recyclerView.getParent();
            // If titleText has no parent, nothing is removed or added, so the text view is built
            // but never shown.
            if (parent != null) {
                ViewGroup parentView = (ViewGroup) parent;
                parentView.removeView(recyclerView);
                parentView.addView(appCompatTextView, layoutParams);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
