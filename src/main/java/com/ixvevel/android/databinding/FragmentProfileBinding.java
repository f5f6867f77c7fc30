/*
 * Holds references to the profile screen's header, app bar, action buttons and scrolling body
 * under a CoordinatorLayout root. The constructor only stores what it is given. bind hands the
 * whole lookup to ProfileBindingFactory's singleton, so how each view is found and checked is
 * decided there.
 */
package com.ixvevel.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.profile2.ProfileBindingFactory;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvevel.android.ui.components.CollapsingToolbarLayout;

/** The views of fragment_profile.xml: like and super-like buttons, the collapsing header, the body. */
public final class FragmentProfileBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it as a CoordinatorLayout rather
     * than a plain View.
     */
    private final CoordinatorLayout rootView;
    public final FloatingActionButton actionButton;
    public final ExtendedFloatingActionButton secondaryActionButton;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final AppBarLayout appBar;
    public final AppCompatImageView profileImage;
    public final NestedScrollView contentContainer;
    public final View headerView;
    public final Toolbar toolbar;

    public FragmentProfileBinding(CoordinatorLayout rootView, FloatingActionButton actionButton,
            ExtendedFloatingActionButton secondaryActionButton, CollapsingToolbarLayout collapsingToolbar,
            AppBarLayout appBar, AppCompatImageView profileImage, NestedScrollView contentContainer,
            View headerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.secondaryActionButton = secondaryActionButton;
        this.collapsingToolbar = collapsingToolbar;
        this.appBar = appBar;
        this.profileImage = profileImage;
        this.contentContainer = contentContainer;
        this.headerView = headerView;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Static, so callers bind without an instance. The view passed in goes straight to the
     * factory's invoke, which builds and returns the binding.
     */
    public static FragmentProfileBinding bind(View view) {
        return ProfileBindingFactory.INSTANCE.invoke(view);
    }
}
