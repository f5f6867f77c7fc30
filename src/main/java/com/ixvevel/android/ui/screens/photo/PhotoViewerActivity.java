/*
 * Full-screen pager over one user's photos, opened with "uid", "id", "position" and "count"
 * extras. The view model is created for that uid. Its photos list is the single list shared by the
 * pager adapter and the PagerPaginator, so photos the view model adds to it are the ones the pages
 * come from. Two collectors follow the view model's state and events while the activity is
 * started. The first load, starting at the photo id passed in, runs only while that list is empty.
 * The controls flag is shared by toggleControls and the fading done in animateVisibility, which
 * hide or show the counter, the close button and each page's overlays together.
 */
package com.ixvevel.android.ui.screens.photo;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import app.photo.detail.PhotoDetailFragment;
import com.ixvevel.android.Application;
import com.ixvevel.android.R;

import app.chat.PhotoPagerAdapter;

import appbar.SupportActionBar;

import binding.PhotoViewerBinding;

import companions.PhotoViewerViewModelCompanion;

import components.PagerPaginator;
import components.PagerPaginatorConfig;

import core.AppCompanion;

import factory.ViewModelFactory;

import java.util.LinkedList;
import java.util.Objects;

import ktx.Extensions;

import lazyvalue.LazyValue;

import photoviewer.LoadPhotosTask;
import photoviewer.PhotoEventCollector;
import photoviewer.PhotoStateCollector;
import photoviewer.PhotoViewerActions;
import photoviewer.PhotoViewerViewModel;
import photoviewer.VisibilityAnimatorListener;

import provider.ModelProvider;

import scope.ViewModelScopes;

import shared.PageSelectedCallback;

import androidx.core.view.WindowCompat;

public final class PhotoViewerActivity extends AppCompatActivity {

    public static final int ZERO_VALUE = 0;
    public final LazyValue viewBinding = Extensions.lazy(new PhotoViewerActions(this, 0));
    /**
     * Starts at -1 and is replaced in onCreate by the "position" extra, which defaults to 0; the
     * counter treats it as a 0-based index.
     */
    public int position = -1;
    public PhotoPagerAdapter pagerAdapter;
    public String uid;
    public int photoCount;
    public boolean isFirstLoad = true;
    public PhotoViewerViewModel viewModel;

    public final PhotoViewerBinding getBinding() {
        return (PhotoViewerBinding) viewBinding.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Ixvevel_FullPhotoActivity);
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);

        final AppCompanion globalObject = Application.Companion;
        // ZERO_VALUE used as a colour int is fully transparent.
        globalObject.setStatusBarColor(this, ZERO_VALUE, false);
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
        final String uidArgument = getIntent().getStringExtra("uid");
        // A missing "uid" or "id" extra throws NullPointerException here, so every caller must
        // pass both.
        Objects.requireNonNull(uidArgument);
        this.uid = uidArgument;
        final String firstPhotoId = getIntent().getStringExtra("id");
        Objects.requireNonNull(firstPhotoId);
        this.position = getIntent().getIntExtra("position", ZERO_VALUE);
        this.photoCount = getIntent().getIntExtra("count", ZERO_VALUE);
        // A count of 0 or less, including a missing "count" extra, makes the activity request
        // finish().
        if (photoCount <= ZERO_VALUE) {
            finish();
        }

        PhotoViewerViewModelCompanion factory = PhotoViewerViewModel.Companion;
        final String uid = this.uid;
        // The factory is built for this uid, so the view model is created for this user's photos.
        ViewModelFactory creationExtras = factory.factory(uid);
        ModelProvider initialState = new ModelProvider(this, creationExtras);
        viewModel = (PhotoViewerViewModel) initialState.get(PhotoViewerViewModel.class);

        LinkedList photos = viewModel.photos;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        // The adapter receives the view model's own LinkedList rather than a copy, and the
        // paginator below gets the same instance as its items.
        pagerAdapter = new PhotoPagerAdapter(supportFragmentManager, lifecycle, photos);
        getBinding().viewPager.setAdapter(pagerAdapter);

        final ViewPager2 viewPager = getBinding().viewPager;
        PagerPaginatorConfig pagerConfig = new PagerPaginatorConfig();
        pagerConfig.viewPager = getBinding().viewPager;
        pagerConfig.loadThreshold = 3;
        pagerConfig.items = viewModel.photos;
        pagerConfig.onLoadMore = new PhotoViewerActions(PhotoViewerActivity.this, 1);
        pagerConfig.onPageSelected = new PageSelectedCallback(PhotoViewerActivity.this, 7);
        pagerConfig.viewPager = viewPager;
        new PagerPaginator(
                pagerConfig
        );

        // Example: position 0 with count 12 passes 1 and 12 as the photos_count arguments.
        getBinding().counterText.setText(
                PhotoViewerActivity.this.getString(
                        R.string.photos_count, position + 1, photoCount
                )
        );
        final ViewPager2 viewPager2 = getBinding().viewPager;
        // Keeps up to three pages on each side alive, which is why toggleControls must also update
        // the overlays of pages that are not on screen.
        viewPager2.setOffscreenPageLimit(3);
        SupportActionBar.launch(
                Extensions.getLifecycleScope(this), null,
                new PhotoStateCollector(this, Lifecycle.State.STARTED, viewModel.state, null, this), 3
        );
        SupportActionBar.launch(
                Extensions.getLifecycleScope(this), null,
                new PhotoEventCollector(this, Lifecycle.State.STARTED, viewModel.events, null, this), 3
        );

        // An instance whose view model already holds photos skips this, so the load from
        // firstPhotoId runs only for an empty list.
        if (viewModel.photos.isEmpty()) {
            SupportActionBar.launch(
                    ViewModelScopes.of(viewModel), null,
                    new LoadPhotosTask(viewModel, firstPhotoId, null), 3
            );
        }
        getBinding().closeButton.setOnClickListener(
                new PhotoViewerActions(this, 9)
        );
    }

    /**
     * Fades each view to alpha 1 or 0 over 400 ms. The target visibility, VISIBLE when showing and
     * GONE when hiding, is handed to a VisibilityAnimatorListener of kind 0 or 1.
     */
    public static void animateVisibility(boolean show, View... elements) {
        final float opacity = show ? 1.0f : 0.0f;
        final int visibility = show ? View.VISIBLE : View.GONE;
        for (View view : elements) {
            final ViewPropertyAnimator animation = view
                    .animate()
                    .alpha(opacity)
                    .setDuration(400);
            // Each view reuses a single ViewPropertyAnimator, so this listener replaces any
            // listener left by an earlier call. The animation starts on the next frame, after the
            // listener is already set.
            animation.setListener(show ?
                    new VisibilityAnimatorListener(view, visibility, 0) :
                    new VisibilityAnimatorListener(view, visibility, 1)
            );
        }
    }

    /** Whether the counter, the close button and the pages' overlays show. */
    public boolean controlsVisible = true;

    /**
     * A tap on a page fades the controls and that page's overlays out, or back in; the other
     * pages' overlays switch at once.
     */
    public final void toggleControls(PhotoDetailFragment page) {
        // The flag is flipped first so that the animated views and the instantly switched views
        // use the same new state.
        controlsVisible = !controlsVisible;
        // The page's overlays are copied into a new list so that the counter and the close button
        // can be added to it.
        final java.util.List<View> views = new java.util.ArrayList<>(page.overlayViews());
        views.add(getBinding().counterText);
        views.add(getBinding().closeButton);
        animateVisibility(controlsVisible, views.toArray(new View[0]));
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Skips the tapped page, which is already animated above, and any fragment whose view
            // does not exist.
            if (fragment != page && fragment instanceof PhotoDetailFragment && fragment.getView() != null) {
                for (View view : ((PhotoDetailFragment) fragment).overlayViews()) {
                    view.setAlpha(controlsVisible ? 1.0f : 0.0f);
                    view.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

}
