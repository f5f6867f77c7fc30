/*
 * One binding class for three layouts. The first constructor and the three-argument inflate cover
 * a like card with an image, title and progress view. The second constructor takes a form with a
 * button and a text field. The third constructor and the one-argument inflate cover a profile card
 * with a photo list. Every form fills the shared rootView, imageView, titleText and progressView
 * fields, which are typed loosely so each layout can map its own views into them, while the fields
 * specific to one form stay null in the others.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvevel.android.ui.components.ProgressView;
import com.ixvevel.android.ui.components.TextView;

import androidx.viewbinding.ViewBinding;

public final class ProgressCardBinding implements ViewBinding {

    /**
     * Typed as ViewGroup so that all three root types fit; getRoot returns it.
     */
    public final ViewGroup rootView;

    /**
     * Like card: the image. Form: the button. Profile card: the info card.
     */
    public final View imageView;

    /**
     * Like card: the title. Form: the text field. Profile card: the photo recycler.
     */
    public final View titleText;

    /**
     * Like card: the progress view. Form: the input layout. Profile card: the view with id
     * add_photo.
     */
    public final View progressView;

    /** The card itself (first form, R.layout.item_like_card); null in the other forms. */
    public CardView container;

    /** The profile card's views (third form, R.layout.profile_card); null in the other forms. */
    public LinearLayoutCompat contentLayout;
    public CardView cardView;
    public AppCompatTextView headerText;
    public TextView messageText;
    public LinearLayoutCompat listLayout;
    public RecyclerView recyclerView;
    public AppCompatTextView footerText;

    /**
     * Like-card form: rootView and container point at the same card.
     */
    public ProgressCardBinding(
            CardView rootView,
            AppCompatImageView imageView,
            AppCompatTextView titleText,
            ProgressView progressView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.progressView = progressView;
        this.container = rootView;
    }

    /**
     * Form layout: the shared fields take the button, text field and input layout, while container
     * and the profile fields stay null.
     */
    public ProgressCardBinding(
            LinearLayout rootView,
            MaterialButton button,
            AppCompatTextView label,
            TextInputEditText inputField,
            TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.imageView = button;
        this.titleText = inputField;
        this.progressView = inputLayout;
    }

    /**
     * Profile-card form: imageView, titleText and progressView alias cardView, recyclerView and
     * footerText, so both sets of names reach the same views.
     */
    public ProgressCardBinding(
            LinearLayoutCompat rootView,
            LinearLayoutCompat contentLayout,
            CardView cardView,
            AppCompatTextView headerText,
            TextView messageText,
            LinearLayoutCompat listLayout,
            RecyclerView recyclerView,
            AppCompatTextView footerText) {
        this.rootView = rootView;
        this.imageView = cardView;
        this.titleText = recyclerView;
        this.progressView = footerText;
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.headerText = headerText;
        this.messageText = messageText;
        this.listLayout = listLayout;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
    }

    /** Inflates the profile card (R.layout.profile_card) into the third form. */
    public static ProgressCardBinding inflate(android.view.LayoutInflater inflater) {
        // Inflated without a parent, so the XML root's layout parameters are not applied and the
        // view is not attached; the caller adds it to a hierarchy.
        View root = inflater.inflate(com.ixvevel.android.R.layout.profile_card, null, false);
        // The layout root must be a LinearLayoutCompat; a missing id passes null, and a view of
        // another type throws ClassCastException when passed to the typed parameter.
        return new ProgressCardBinding((LinearLayoutCompat) root,
                root.findViewById(com.ixvevel.android.R.id.card_content),
                root.findViewById(com.ixvevel.android.R.id.card_info),
                root.findViewById(com.ixvevel.android.R.id.text_gender_age),
                root.findViewById(com.ixvevel.android.R.id.text_information),
                root.findViewById(com.ixvevel.android.R.id.layout_photos),
                root.findViewById(com.ixvevel.android.R.id.recycler_photos),
                root.findViewById(com.ixvevel.android.R.id.add_photo));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /** Inflates one like card (R.layout.item_like_card) into the first form. */
    public static ProgressCardBinding inflate(android.view.LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passing the parent with attach false gives the card the parent's layout parameters
        // without adding it; when attach is true, it is then added by hand.
        View root = inflater.inflate(com.ixvevel.android.R.layout.item_like_card, parent, false);
        if (attach) {
            parent.addView(root);
        }
        // The root must be a CardView, and it then also becomes container.
        return new ProgressCardBinding((CardView) root,
                root.findViewById(com.ixvevel.android.R.id.like_image),
                root.findViewById(com.ixvevel.android.R.id.like_title),
                root.findViewById(com.ixvevel.android.R.id.like_progress));
    }
}
