/*
 * Holds the views of the edit-profile layout for the fragment that shows it. Fifteen views arrive
 * through the constructor and are stored as given. Three more are found by id under the root while
 * the constructor runs, so they are set only if that layout contains them. getRoot hands back the
 * same coordinator layout that was passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvevel.android.R;
import com.ixvevel.android.ui.components.CollapsingToolbarLayout;

/**
 * Binding of the edit-profile layout, built by EditProfileBindingFactory in its constructor order.
 * The fields carry the names EditProfileFragment reads.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final FloatingActionButton removeProfilePhoto;
    public final CollapsingToolbarLayout aboutProject;
    public final AppBarLayout appbar;
    public final AppCompatImageView userAvatar;
    public final AppCompatTextView setBirthday;
    public final EditText city;
    public final EditText country;
    public final Spinner gender;
    public final EditText about;
    public final LinearLayout locationLayout;
    public final EditText nickname;
    public final NestedScrollView nestedScrollView;
    /**
     * Typed as plain View, so any kind of progress view fits without a cast.
     */
    public final View progressBar;
    public final Toolbar toolbar;
    /** Looked up besides the factory's views. */
    public final AppCompatImageView creatorAvatar;
    public final FrameLayout anonymousProfileStub;
    public final LinearLayout content;

    /**
     * Four parameters share the type EditText (city, country, about, nickname), so passing them
     * out of order compiles and binds the wrong fields.
     */
    public FragmentEditProfileBinding(CoordinatorLayout root, FloatingActionButton removeProfilePhoto,
            CollapsingToolbarLayout aboutProject, AppBarLayout appbar, AppCompatImageView userAvatar,
            AppCompatTextView setBirthday, EditText city, EditText country, Spinner gender, EditText about,
            LinearLayout locationLayout, EditText nickname, NestedScrollView nestedScrollView, View progressBar,
            Toolbar toolbar) {
        // root must not be null, because the lookups below call findViewById on it.
        this.root = root;
        this.removeProfilePhoto = removeProfilePhoto;
        this.aboutProject = aboutProject;
        this.appbar = appbar;
        this.userAvatar = userAvatar;
        this.setBirthday = setBirthday;
        this.city = city;
        this.country = country;
        this.gender = gender;
        this.about = about;
        this.locationLayout = locationLayout;
        this.nickname = nickname;
        this.nestedScrollView = nestedScrollView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        // findViewById searches the whole hierarchy under root and gives null when no view has the
        // id, which leaves the field null; a view of another type throws ClassCastException here.
        this.creatorAvatar = root.findViewById(R.id.creatorAvatar);
        this.anonymousProfileStub = root.findViewById(R.id.anonymousProfileStub);
        this.content = root.findViewById(R.id.content);
    }

    /**
     * Returns the stored root that ViewBinding asks for, not a new lookup.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
