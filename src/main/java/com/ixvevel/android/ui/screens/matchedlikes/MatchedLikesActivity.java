/*
 * Shows the user's matched likes as a paged list. The binding and the adapter are built lazily
 * through MatchedLikesActions, and onCreate puts them in place in a fixed order. It first sets up
 * the theme, toolbar, back handling and window colours. It then obtains the view model and wires
 * the recycler view to a ScrollPaginator. Last, it starts the view model's load task and two
 * lifecycle-bound collectors, which read the view model's state and events. Because those
 * collectors read the view model, the viewModel field must be assigned before any of the launches.
 */
package com.ixvevel.android.ui.screens.matchedlikes;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.android.Application;
import com.ixvevel.android.R;

import app.likes.LikesAdapter;

import appbar.SupportActionBar;

import binding.MatchedLikesBinding;

import components.ScrollPaginator;

import core.AppCompanion;

import decoration.SpacingItemDecoration;

import factory.ViewModelFactory;

import ktx.Extensions;

import lazyvalue.LazyValue;

import likes.LoadMatchedLikesTask;
import likes.MatchedLikesActions;
import likes.MatchedLikesEventCollector;
import likes.MatchedLikesInsetsListener;
import likes.MatchedLikesStateCollector;
import app.likes2.MatchedLikesViewModel;

import provider.ModelProvider;

import scope.ViewModelScopes;

import support.PaginatorConfig;

import app.view.ViewUtils;
import androidx.core.view.WindowCompat;

public final class MatchedLikesActivity extends AppCompatActivity {

    public static final int ZERO_VALUE = 0;
    /**
     * Built on the first getBinding() call; onCreate makes that call only after super.onCreate,
     * once the theme is set.
     */
    public final LazyValue viewBinding = Extensions.lazy(new MatchedLikesActions(this, 1));
    public MatchedLikesViewModel viewModel;
    /**
     * Built on first use, which is when onCreate sets it as the recycler view's adapter.
     */
    public final LazyValue likesAdapter = Extensions.lazy(new MatchedLikesActions(this, 0));

    public final MatchedLikesBinding getBinding() {
        return (MatchedLikesBinding) viewBinding.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppCompanion globalObject = Application.Companion;
        // The theme has to be applied before super.onCreate and before any view is inflated, or
        // the views are created with the manifest theme.
        setTheme(globalObject.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        setSupportActionBar(getBinding().toolbar);

        final androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.matched_likes));
        }
        // Registered with this activity as lifecycle owner, so the back callback is dropped along
        // with the activity.
        getOnBackPressedDispatcher().addCallback(this, new MatchedLikesActions(this, 3));

        final int primaryColor = ViewUtils.resolveThemeColor(this, R.attr.colorPrimary, R.color.colorWhite);
        globalObject.setStatusBarColor(this, primaryColor, true);

        // From API 30 the content draws behind a transparent navigation bar instead of stopping at
        // it, so the recycler view gets its padding from MatchedLikesInsetsListener through
        // applyPaddingInsets.
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

            final RecyclerView recyclerView = getBinding().recyclerView;
            final MatchedLikesInsetsListener paddingRule = new MatchedLikesInsetsListener(this);
            ViewUtils.applyPaddingInsets(recyclerView, paddingRule);
        }

        ViewModelFactory creationExtras = MatchedLikesViewModel.Companion.factory();
        ModelProvider factory = new ModelProvider(this, creationExtras);
        // viewModel has to be assigned here, because the launches below read viewModel.state and
        // viewModel.events.
        viewModel = (MatchedLikesViewModel) factory.get(MatchedLikesViewModel.class);
        // Set up the list and load further pages while scrolling
        RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setAdapter((LikesAdapter) likesAdapter.getValue());
        recyclerView.addItemDecoration(
                new SpacingItemDecoration(ViewUtils.dpToPx(6))
        );
        NestedScrollView scrollView = getBinding().scrollView;
        PaginatorConfig pagingConfig = new PaginatorConfig();
        pagingConfig.recyclerView = recyclerView;
        // The config is filled in completely before ScrollPaginator is constructed. That instance
        // is kept in no field, and it receives the scroll view along with the recycler view.
        pagingConfig.spanCount = 2;
        pagingConfig.loadThreshold = 4;
        pagingConfig.onLoadMore = new MatchedLikesActions(MatchedLikesActivity.this, 2);
        new ScrollPaginator(
            pagingConfig, scrollView
        );
        // Start the view model's job in its own scope
        SupportActionBar.launch(
                ViewModelScopes.of(viewModel), null, new LoadMatchedLikesTask(viewModel, null), 3
        );

        // Collect the view model's state and events while started
        SupportActionBar.launch(
                Extensions.getLifecycleScope(this), null,
                new MatchedLikesStateCollector(this, Lifecycle.State.STARTED, viewModel.state, null, this), 3
        );
        // Both collectors share the activity's lifecycle scope and the STARTED state; one takes
        // state and the other takes events.
        SupportActionBar.launch(
                Extensions.getLifecycleScope(this), null,
                new MatchedLikesEventCollector(this, Lifecycle.State.STARTED, viewModel.events, null, this), 3
        );
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, handled or not; only the up (home) button finishes the
        // activity.
        return true;
    }

}
