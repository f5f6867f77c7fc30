/*
 * Continuation state for UploadPhotoFragment.formatAddress. On resumption it stores the result,
 * sets the sign bit of label, and calls formatAddress again with itself and a null second
 * argument.
 */
package app.main.support;

import com.ixvevel.android.ui.screens.UploadPhotoFragment;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadPhotoContinuation extends ContinuationImpl {
    public Object result;
    public final UploadPhotoFragment fragment;
    public int label;

    public UploadPhotoContinuation(UploadPhotoFragment uploadPhotoFragment, ContinuationImpl completion) {
        super(completion);
        this.fragment = uploadPhotoFragment;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return UploadPhotoFragment.formatAddress(this.fragment, null, this);
    }
}
