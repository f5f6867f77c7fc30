/*
 * Shows the view model's items as pages in a ViewPager2 and asks for more pages through a
 * PagerWatcher. onCreateView fetches SearchViewModel from this fragment's ViewModelStore, builds
 * the pager adapter over the model's shared items list, styles the system bars and logs the
 * screen. onViewCreated attaches the adapter, collects events and state, sets the page
 * transformers, and wires the likes and filter buttons. It then starts the first load only when
 * the list is empty. resetSearch clears the list, reloads the filter from UserPrefs and calls
 * load. onCreateView must run first, since later code throws through throwUninitialized while
 * viewModel or adapter is null.
 */
package com.ixvevel.android.ui.screens.search;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.ixvevel.android.Application;
import com.ixvevel.android.R;

import java.util.ArrayList;
import java.util.Objects;

import app.binding.FragmentViewBindingDelegate;
import app.binding.FragmentViewBindingKt;
import unnamed.ClassRef;
import unnamed.ClassRefs;
import unnamed.CompositeTransformer;
import unnamed.CoroutineContexts;
import unnamed.Errors;
import unnamed.EventFlow;
import unnamed.ExtrasBundle;
import unnamed.ExtrasUtils;
import unnamed.FactoryBuilder;
import unnamed.FragmentSearchBinding;
import unnamed.IndexedAction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import unnamed.LifecycleScopes;
import unnamed.LoadState;
import unnamed.ModelFactory;
import unnamed.ModelProvider;
import androidx.lifecycle.ViewModelStore;
import unnamed.PageMarginTransformer;
import unnamed.PagerWatchConfig;
import unnamed.PagerWatcher;
import unnamed.PrefKey;
import unnamed.PrefKeys;
import unnamed.PrefReadTask;
import unnamed.PrefStore;
import unnamed.PropertyRef;
import unnamed.PropertyRefImpl;
import unnamed.SearchBindingFactory;
import unnamed.SearchClickListener;
import unnamed.SearchCollector;
import unnamed.SearchFilter;
import unnamed.SearchPageCallback;
import unnamed.SearchPageTransformer;
import unnamed.SearchPagerAdapter;
import unnamed.SearchViewModel;
import unnamed.SharedUtils;
import unnamed.StateFlowRef;
import unnamed.ThemeUtils;
import unnamed.Tooltip;
import unnamed.TooltipBuilder;
import unnamed.UiUtils;
import unnamed.UserPrefs;

public final class SearchFragment extends Fragment {
   /**
    * Assigned in onCreateView; each read below throws through throwUninitialized while it is null.
    */
   public SearchViewModel viewModel;
   public SearchPagerAdapter adapter;
   public final FragmentViewBindingDelegate binding;
   public static final PropertyRef[] $$delegatedProperties;

   public SearchFragment() {
      super(R.layout.fragment_search);
      this.binding = FragmentViewBindingKt.viewBinding(this, SearchBindingFactory.INSTANCE);
   }

   public final FragmentSearchBinding getBinding() {
      return (FragmentSearchBinding)this.binding.getValue(this, $$delegatedProperties[0]);
   }

   /**
    * Starts a new search: it empties the items, copies the gender, age and city filters from
    * UserPrefs, and clears the paging flags before loading.
    */
   public final void resetSearch() {
      SearchViewModel currentViewModel = viewModel;
      if (currentViewModel == null) {
         SharedUtils.throwUninitialized("viewModel");
         throw (RuntimeException)null;
      }

      if (!currentViewModel.items.isEmpty()) {
         currentViewModel = viewModel;
         if (currentViewModel == null) {
            SharedUtils.throwUninitialized("viewModel");
            throw (RuntimeException)null;
         }

         currentViewModel.items.clear();
      }

      currentViewModel = viewModel;
      if (currentViewModel == null) {
         SharedUtils.throwUninitialized("viewModel");
         throw (RuntimeException)null;
      }

      SearchFilter filter = currentViewModel.filter;
      String gender = UserPrefs.getGenderFilter();
      String age = UserPrefs.getAgeFilter();
      String city = UserPrefs.getCityFilter();
      filter.gender = gender;
      filter.age = age;
      filter.city = city;
      // Dropping nextPage and both flags means the next load starts without a continuation marker
      // and is not blocked as loading or finished.
      filter.nextPage = null;
      filter.loading = false;
      filter.finished = false;
      RecyclerView.Adapter currentAdapter = adapter;
      if (currentAdapter != null) {
         // The adapter is notified after clearing and before load, so the pager drops the old
         // pages before new items arrive.
         currentAdapter.notifyDataSetChanged();
         currentViewModel = viewModel;
         if (currentViewModel == null) {
            SharedUtils.throwUninitialized("viewModel");
            throw (RuntimeException)null;
         }

         currentViewModel.load();
      } else {
         SharedUtils.throwUninitialized("adapter");
         throw (RuntimeException)null;
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      inflater.getClass();
      FactoryBuilder factoryBuilder = new FactoryBuilder(1);
      IndexedAction initializer = new IndexedAction(7);
      factoryBuilder.addInitializer(ClassRefs.kotlinClass(SearchViewModel.class), initializer);
      ModelFactory factory = factoryBuilder.build();
      ViewModelStore viewModelStore = this.getViewModelStore();
      ExtrasBundle extras = ExtrasUtils.defaultExtras(this);
      extras.getClass();
      ModelProvider provider = new ModelProvider(viewModelStore, factory, extras);
      ClassRef modelClass = ClassRefs.kotlinClass(SearchViewModel.class);
      String qualifiedName = modelClass.qualifiedName();
      if (qualifiedName != null) {
         // This is the AndroidX default key for the class, so a recreated view gets the same model
         // and its items.
         String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName;
         viewModel = (SearchViewModel)provider.get(modelClass, key);
         FragmentManager fragmentManager = this.getChildFragmentManager();
         fragmentManager.getClass();
         Lifecycle lifecycle = this.getLifecycle();
         lifecycle.getClass();
         SearchViewModel currentViewModel = viewModel;
         if (currentViewModel == null) {
            SharedUtils.throwUninitialized("viewModel");
            throw (RuntimeException)null;
         }

         // The adapter takes this fragment's lifecycle, its child fragment manager and the model's
         // items list itself, so the pager and the model share one list.
         adapter = new SearchPagerAdapter(lifecycle, fragmentManager, currentViewModel.items);
         Context appContext = Application.appContext;
         UiUtils.setStatusBarColor(this, ThemeUtils.resolveColor(this, R.attr.mainBackground, R.color.colorWhite));
         UiUtils.setLightStatusBar(this, true);
         // Light navigation bar icons are only set on API 26 and above.
         if (Build.VERSION.SDK_INT >= 26) {
            UiUtils.setLightNavigationBar(this, true);
         }

         // The navigation bar color is only set when gesture navigation is off.
         if (!UiUtils.hasGestureNavigation(this)) {
            UiUtils.setNavigationBarColor(this, ThemeUtils.resolveColor(this, R.attr.bottomNavBarBackground, R.color.colorWhite));
         }

         ThemeUtils.logScreen(AnalyticsKt.getAnalytics(Firebase.INSTANCE), "SearchFragment");
         // Fragment's own onCreateView inflates the layout passed to the constructor.
         return super.onCreateView(inflater, container, savedInstanceState);
      } else {
         Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
         return null;
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      view.getClass();
      ViewPager2 pager = getBinding().pager;
      SearchPagerAdapter currentAdapter = adapter;
      if (currentAdapter == null) {
         SharedUtils.throwUninitialized("adapter");
         throw (RuntimeException)null;
      } else {
         pager.setAdapter(currentAdapter);
         SearchViewModel currentViewModel = viewModel;
         if (currentViewModel != null) {
            EventFlow events = currentViewModel.events;
            LifecycleOwner owner = this.getViewLifecycleOwner();
            // Events use collector index 1 and state uses index 0; both run in the view lifecycle
            // owner's scope.
            UiUtils.launch(LifecycleScopes.scopeOf(owner), null, null, new SearchCollector(owner, events, null, this, 1), 3);
            currentViewModel = viewModel;
            if (currentViewModel != null) {
               StateFlowRef state = currentViewModel.state;
               LifecycleOwner stateOwner = this.getViewLifecycleOwner();
               UiUtils.launch(LifecycleScopes.scopeOf(stateOwner), null, null, new SearchCollector(stateOwner, state, null, this, 0), 3);
               ViewPager2 transformedPager = getBinding().pager;
               // The margin transformer and SearchPageTransformer both go into the composite's
               // list, and the pager gets only the composite.
               CompositeTransformer composite = new CompositeTransformer();
               PageMarginTransformer marginTransformer = new PageMarginTransformer();
               ArrayList transformers = composite.transformers;
               transformers.add(marginTransformer);
               transformers.add(new SearchPageTransformer());
               transformedPager.setPageTransformer(composite);
               // ViewPager2 keeps three pages on each side of the current one laid out.
               transformedPager.setOffscreenPageLimit(3);
               // A user id of -1 leaves the likes button without a click listener and dims it to
               // 60 percent opacity.
               if (UserPrefs.getUserId() != -1) {
                  this.getBinding().likesButton.setOnClickListener(new SearchClickListener(this, 1));
                  UserPrefs.INSTANCE.getClass();
                  PrefStore store = UserPrefs.getStore();
                  PrefKey tutorialKey = PrefKeys.likesTutorialKey;
                  PrefReadTask readTask = new PrefReadTask(store, tutorialKey, null, 17);
                  // runBlocking waits on the calling thread for the stored tutorial flag, and the
                  // tooltip is shown only when that flag is true.
                  if ((Boolean)UiUtils.runBlocking(CoroutineContexts.empty, readTask)) {
                     // Any exception while building or showing the tooltip is caught, so the rest
                     // of the setup still runs.
                     try {
                        TooltipBuilder tooltipBuilder = new TooltipBuilder(Objects.requireNonNull(this.requireActivity()));
                        tooltipBuilder.anchor = this.getBinding().likesButton;
                        tooltipBuilder.setArrowSize(40);
                        tooltipBuilder.backgroundColor = ThemeUtils.resolveColor(this, R.attr.cardBackground, R.color.colorWhite);
                        tooltipBuilder.textColor = ThemeUtils.resolveColor(this, R.attr.textTitle, R.color.colorBlack);
                        tooltipBuilder.cornerRadius = ThemeUtils.dpToPx(10.0F);
                        String text = this.getString(R.string.tutorial_likes_section);
                        text.getClass();
                        tooltipBuilder.text = text;
                        // On a 1080 px wide screen where 50 dp is 150 px, the tooltip is 930 px
                        // wide.
                        tooltipBuilder.width = Resources.getSystem().getDisplayMetrics().widthPixels - ThemeUtils.dpToPx(50.0F);
                        // The tooltip is not cancelable.
                        tooltipBuilder.cancelable = false;
                        tooltipBuilder.icon = ThemeUtils.drawable(R.drawable.ic_information_black_24dp);
                        tooltipBuilder.iconVisible = true;
                        tooltipBuilder.onDismiss = new IndexedAction(6);
                        (new Tooltip(tooltipBuilder)).show();
                     } catch (Exception ignored) {
                     }
                  }
               } else {
                  this.getBinding().likesButton.setAlpha(0.6F);
               }

               ViewPager2 watchedPager = this.getBinding().pager;
               PagerWatchConfig watchConfig = new PagerWatchConfig();
               currentViewModel = this.viewModel;
               if (currentViewModel != null) {
                  watchConfig.items = currentViewModel.items;
                  // The watcher gets the shared items list, a threshold of 3, the load-more
                  // callback at index 0, and this pager.
                  watchConfig.threshold = 3;
                  watchConfig.onLoadMore = new SearchPageCallback(this, 0);
                  watchConfig.pager = watchedPager;
                  // The watcher registers itself on construction.
                  new PagerWatcher(this, watchConfig);
                  // Filter clicks go to listener index 0 and likes clicks to index 1.
                  this.getBinding().filterButton.setOnClickListener(new SearchClickListener(this, 0));
                  currentViewModel = this.viewModel;
                  if (currentViewModel != null) {
                     // A non-empty list, such as one kept by the retained model across view
                     // recreation, is shown as it is with no new request.
                     if (currentViewModel.items.isEmpty()) {
                        currentViewModel = this.viewModel;
                        if (currentViewModel != null) {
                           // While the state is LOADING, load is called without resetting the
                           // filter; in any other state, resetSearch reloads the filter from
                           // UserPrefs first.
                           if (currentViewModel.state.flow.getValue() == LoadState.LOADING) {
                              currentViewModel = this.viewModel;
                              if (currentViewModel != null) {
                                 currentViewModel.load();
                                 return;
                              }

                              SharedUtils.throwUninitialized("viewModel");
                              throw (RuntimeException)null;
                           }

                           this.resetSearch();
                           return;
                        }

                        SharedUtils.throwUninitialized("viewModel");
                        throw (RuntimeException)null;
                     }

                     return;
                  }

                  SharedUtils.throwUninitialized("viewModel");
                  throw (RuntimeException)null;
               }

               SharedUtils.throwUninitialized("viewModel");
               throw (RuntimeException)null;
            } else {
               SharedUtils.throwUninitialized("viewModel");
               throw (RuntimeException)null;
            }
         } else {
            SharedUtils.throwUninitialized("viewModel");
            throw (RuntimeException)null;
         }
      }
   }

   static {
      // The name and getter signature describe the binding property for the delegate's getValue.
      PropertyRef[] properties = new PropertyRef[]{new PropertyRefImpl(SearchFragment.class, "binding", "getBinding()Lcom/ixvevel/android/databinding/FragmentSearchBinding;", 0)};
      $$delegatedProperties = properties;
   }
}
