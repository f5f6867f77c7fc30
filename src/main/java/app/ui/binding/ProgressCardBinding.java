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

/**
 * Fields are typed View and ViewGroup so three different layouts fit one class. The names match
 * only the first constructor, so readers must cast by how the instance was built.
 */
public final class ProgressCardBinding implements ViewBinding {

    public final ViewGroup rootView;

    public final View imageView;

    public final View titleText;

    public final View progressView;

    public ProgressCardBinding(
            CardView rootView,
            AppCompatImageView imageView,
            AppCompatTextView titleText,
            ProgressView progressView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.progressView = progressView;
    }

    /**
     * In this form, imageView holds the button, titleText the edit field and progressView the
     * input layout.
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
     * In this form, imageView holds the card, titleText the recycler view and progressView the
     * footer text.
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
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
