package app.likes;

import kotlin.jvm.functions.Function1;

import android.view.View;

import com.ixvevel.android.domain.models.ProfileLike;

/**
 * Opens the profile behind one list row.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final LikesAdapter adapter;
    public final int position;

    public ProfileClickListener(Function1 callback, LikesAdapter adapter, int position) {
        this.callback = callback;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Reads the item at the position fixed when the listener was made. That item must be a
        // ProfileLike, and it is passed to the callback.
        ProfileLike profileLike = (ProfileLike) adapter.items.get(position);
        String profileUid = profileLike.getUid();
        callback.invoke(profileLike);
    }
}
