package app.likes;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.android.ui.components.ProgressView;

import app.ui.binding.ProgressCardBinding;

/**
 * Row holder for a progress card, keeping the owning adapter for sizing.
 */
public final class ProgressHolder extends RecyclerView.ViewHolder {
    public static final int NO_POSITION = 0;

    public final LikesAdapter owner;
    public final ProgressCardBinding binding;

    public ProgressHolder(LikesAdapter owner, ProgressCardBinding binding) {
        super((CardView) binding.container);
        this.owner = owner;
        this.binding = binding;
    }

    /**
     * Detaches the progress view from its parent. With no ViewGroup parent it does nothing, so
     * repeated calls have no further effect.
     */
    public static final void hideProgress(ProgressHolder progressHolder) {
        ProgressCardBinding binding = progressHolder.binding;
        // Any exception during removal is swallowed, and the caller gets no sign that it failed.
        try {
            ViewParent progressParent = ((ProgressView) binding.progressView).getParent();
            ViewGroup parentAsViewGroup = null;
            if (progressParent instanceof ViewGroup)
                parentAsViewGroup = (ViewGroup) progressParent;
            // Posted: an image answered from the memory cache reports while the card is being
            // attached, and removing a child during that pass leaves a null in the parent's list.
            if (parentAsViewGroup != null) {
                final ViewGroup parent = parentAsViewGroup;
                parent.post(() -> parent.removeView((ProgressView) binding.progressView));
            }
        } catch (Exception ignored) {}
    }
}
