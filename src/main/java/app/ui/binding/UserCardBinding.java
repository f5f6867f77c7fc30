/*
 * Inflates the user_card layout and looks up each child view once by id, keeping the results in
 * public final fields. The constructor is private, so inflate is the only way to build a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.ixvevel.android.R;

/**
 * The person card of the Home pager (layout user_card). distance and distanceText are the same view,
 * under the two names its callers use.
 */
public final class UserCardBinding implements ViewBinding {

    /**
     * This is the inflated root. contentLayout and getRoot hand out this same object.
     */
    public final ConstraintLayout container;
    /** The card's root under the name the double-tap listener uses. */
    public final ConstraintLayout contentLayout;
    public final FrameLayout clickableArea;
    public final ImageView avatarImage;
    public final ImageButton close;
    public final ImageButton moreVert;
    public final ImageButton more;
    public final TextView nicknameText;
    public final TextView distance;
    public final TextView distanceText;
    public final TextView aboutText;
    public final MaterialButton like;
    public final MaterialButton message;
    public final MaterialButton btnSetSuperLike;
    public final ImageView ivBottomArrow;
    public final MaterialButton actionButton;

    /**
     * Every field is set once here from the root given to it. Later changes to the view tree are
     * not reflected in the fields.
     */
    private UserCardBinding(View root) {
        // The cast succeeds only when the view passed in is a ConstraintLayout. Otherwise it
        // throws ClassCastException.
        container = (ConstraintLayout) root;
        contentLayout = container;
        clickableArea = root.findViewById(R.id.clickableArea);
        avatarImage = root.findViewById(R.id.avatarImage);
        close = root.findViewById(R.id.close);
        moreVert = root.findViewById(R.id.moreVert);
        more = root.findViewById(R.id.more);
        nicknameText = root.findViewById(R.id.nicknameText);
        distance = root.findViewById(R.id.distance);
        distanceText = distance;
        aboutText = root.findViewById(R.id.aboutText);
        like = root.findViewById(R.id.like);
        message = root.findViewById(R.id.message);
        btnSetSuperLike = root.findViewById(R.id.btnSetSuperLike);
        ivBottomArrow = root.findViewById(R.id.ivBottomArrow);
        actionButton = root.findViewById(R.id.actionButton);
    }

    public static UserCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // LayoutInflater.inflate returns parent itself when attachToParent is true and parent is
        // non-null, and returns the inflated layout otherwise. The binding is built on whichever
        // view comes back.
        View root = inflater.inflate(R.layout.user_card, parent, attachToParent);
        return new UserCardBinding(root);
    }

    @Override
    public View getRoot() {
        // Returns the same object as container and contentLayout.
        return container;
    }
}
