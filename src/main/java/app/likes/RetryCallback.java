/*
 * An image-load listener that removes a card's progress view through ProgressHolder.hideProgress.
 * Kind 0, the default of the one-argument constructor, hides it on success, error and cancel; any
 * other kind hides it on success and cancel but leaves it after an error.
 */
package app.likes;

import image.ImageRequestListener;

public final class RetryCallback implements ImageRequestListener {
    public final int kind;
    public final ProgressHolder holder;

    public RetryCallback(ProgressHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    public RetryCallback(ProgressHolder holder) {
        this(holder, 0);
    }

    @Override
    public final void onError() {
        // For kind 1, as EmptyStateContinuation uses, an error returns here without touching the
        // view.
        switch (kind) {
            case 0:
                ProgressHolder.hideProgress(holder);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
            case 0:
                ProgressHolder.hideProgress(holder);
                break;
            default:
                ProgressHolder.hideProgress(holder);
                break;
        }
    }

    @Override
    public final void onCancel() {
        switch (kind) {
            case 0:
                ProgressHolder.hideProgress(holder);
                break;
            default:
                ProgressHolder.hideProgress(holder);
                break;
        }
    }

    private final void noOp() {}
}
