package callbacks;

import app.likes.ProgressHolder;
import image.ImageRequestListener;

/** Removes a like card's progress view once its image load ends, however it ends. */
public final class ProgressCallback implements ImageRequestListener {
    public final ProgressHolder holder;
    public final int kind;

    public ProgressCallback(ProgressHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onError() { ProgressHolder.hideProgress(holder); }

    @Override
    public void onSuccess() { ProgressHolder.hideProgress(holder); }

    @Override
    public void onCancel() { ProgressHolder.hideProgress(holder); }
}
