/*
 * Shows the view model's items as a swipeable card pile in a SwipeView, with two buttons and a
 * hint overlay. onCreateView fetches NearbyViewModel from this fragment's ViewModelStore, builds
 * the adapter over the model's shared items list, styles the system bars and logs the screen.
 * onViewCreated then wires the adapter, the swipe and click callbacks, and collectors for the
 * model's state and events. It can also start a background task when no location is saved yet.
 * onCreateView has to run first, because it assigns viewModel and adapter, and every later method
 * throws through throwUninitialized while either one is null.
 */
package com.ixvevel.android.ui.screens.nearby;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.ixvevel.android.Application;
import com.ixvevel.android.R;

import app.binding.FragmentViewBindingDelegate;
import app.binding.FragmentViewBindingKt;
import unnamed.ClassRef;
import unnamed.ClassRefs;
import unnamed.DispatcherSet;
import unnamed.Errors;
import unnamed.EventFlow;
import unnamed.ExtrasBundle;
import unnamed.ExtrasUtils;
import unnamed.FactoryBuilder;
import unnamed.FragmentNearbyBinding;
import unnamed.HintAnimator;
import unnamed.IndexedInitializer;
import unnamed.IndexedTask;
import androidx.lifecycle.LifecycleOwner;
import unnamed.LifecycleScopes;
import unnamed.ModelFactory;
import unnamed.ModelProvider;
import androidx.lifecycle.ViewModelStore;
import unnamed.NearbyAdapter;
import unnamed.NearbyBindingFactory;
import unnamed.NearbyClickListener;
import unnamed.NearbyCollector;
import unnamed.NearbySwipeCallback;
import unnamed.NearbyViewModel;
import unnamed.PermissionUtils;
import unnamed.PropertyRef;
import unnamed.PropertyRefImpl;
import unnamed.ScopeFactory;
import unnamed.SharedUtils;
import unnamed.StateFlowRef;
import unnamed.SwipeAnimatorListener;
import unnamed.SwipeDirection;
import unnamed.ThemeUtils;
import unnamed.UiUtils;
import unnamed.UserPrefs;

public final class NearbyFragment extends Fragment {
   /**
    * Assigned in onCreateView; each read throws through throwUninitialized while it is null.
    */
   public NearbyViewModel viewModel;
   public NearbyAdapter adapter;
   public HintAnimator animator;
   public final FragmentViewBindingDelegate binding;
   /**
    * Holds the property reference that getBinding passes to the binding delegate; it is filled in
    * the static initializer.
    */
   public static final PropertyRef[] $$delegatedProperties;

   public NearbyFragment() {
      super(R.layout.fragment_nearby);
      // The binding is created through the delegate, and every getBinding call reads it back
      // through getValue.
      this.binding = FragmentViewBindingKt.viewBinding(this, NearbyBindingFactory.INSTANCE);
   }

   /**
    * Cancels running and queued animations on the hint and shadow views, then removes hintOverlay
    * from its parent. A second call finds no ViewGroup parent and skips the removal.
    */
   public static final void clearCardAnimations(NearbyFragment fragment) {
      View c = fragment.getBinding().hintView;
      View d = fragment.getBinding().hintShadowView;
      c.clearAnimation();
      c.animate().cancel();
      d.clearAnimation();
      d.animate().cancel();
      ViewParent parentView = fragment.getBinding().hintOverlay.getParent();
      ViewGroup group = parentView instanceof ViewGroup ? (ViewGroup)parentView : null;
      if (group != null) {
         group.removeView(fragment.getBinding().hintOverlay);
      }

   }

   public final FragmentNearbyBinding getBinding() {
      return (FragmentNearbyBinding)this.binding.getValue(this, $$delegatedProperties[0]);
   }

   /**
    * Puts both buttons back to alpha 1 and scale 1 on each axis.
    */
   public final void resetCardViews() {
      View b = this.getBinding().primaryButton;
      b.setAlpha(1.0F);
      b.setScaleX(1.0F);
      b.setScaleY(1.0F);
      View a = this.getBinding().secondaryButton;
      a.setAlpha(1.0F);
      a.setScaleX(1.0F);
      a.setScaleY(1.0F);
   }

   /**
    * The top card is adapter position 0, which the layout manager draws highest. Nothing happens
    * when the list is empty or that holder is not laid out yet.
    */
   public final void animateSwipe(SwipeDirection direction) {
      NearbyAdapter adapter = this.adapter;
      if (adapter == null) {
         SharedUtils.throwUninitialized("adapter");
         throw (RuntimeException)null;
      }

      if (adapter.items.size() == 0) {
         return;
      }

      RecyclerView parentCards = this.getBinding().swipeView;
      RecyclerView.ViewHolder holder = this.getBinding().swipeView.findViewHolderForAdapterPosition(0);
      if (holder != null) {
         View cardView = holder.itemView;
         cardView.getClass();
         // With a pager width of 1080 px, RIGHT gives +1080 and 15 degrees. Any other direction
         // gives -1080 and -15 degrees, so the card leaves the screen fully within 350 ms.
         float translationX = direction == SwipeDirection.RIGHT ? (float)parentCards.getWidth() : -(float)parentCards.getWidth();
         float rotation = direction == SwipeDirection.RIGHT ? 15.0F : -15.0F;
         cardView.animate().translationX(translationX).rotation(rotation).setDuration(350L).setListener(new SwipeAnimatorListener(1, cardView, this));
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      inflater.getClass();
      // The factory registers one initializer for NearbyViewModel, which the provider uses only
      // when the store has no instance yet.
      FactoryBuilder factoryBuilder = new FactoryBuilder(1);
      IndexedInitializer initializer = new IndexedInitializer(25);
      factoryBuilder.addInitializer(ClassRefs.kotlinClass(NearbyViewModel.class), initializer);
      ModelFactory factory = factoryBuilder.build();
      ViewModelStore viewModelStore = this.getViewModelStore();
      ExtrasBundle extras = ExtrasUtils.defaultExtras(this);
      extras.getClass();
      ModelProvider provider = new ModelProvider(viewModelStore, factory, extras);
      ClassRef modelClass = ClassRefs.kotlinClass(NearbyViewModel.class);
      String qualifiedName = modelClass.qualifiedName();
      if (qualifiedName != null) {
         // This is the AndroidX default key for the class, so every lookup with this store returns
         // the same model instance.
         String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName;
         viewModel = (NearbyViewModel)provider.get(modelClass, key);
         FragmentManager fragmentManager = this.getChildFragmentManager();
         fragmentManager.getClass();
         NearbyViewModel currentViewModel = viewModel;
         if (currentViewModel != null) {
            // The adapter gets the model's items list itself, so changes the model makes to it are
            // what the adapter sees.
            adapter = new NearbyAdapter(fragmentManager, currentViewModel.items);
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

            ThemeUtils.logScreen(AnalyticsKt.getAnalytics(Firebase.INSTANCE), "NearbyFragment");
            // Fragment's own onCreateView inflates the layout passed to the constructor.
            return super.onCreateView(inflater, container, savedInstanceState);
         } else {
            SharedUtils.throwUninitialized("viewModel");
            throw (RuntimeException)null;
         }
      } else {
         Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
         return null;
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      view.getClass();
      RecyclerView swipeView = this.getBinding().swipeView;
      NearbyAdapter currentAdapter = adapter;
      if (currentAdapter != null) {
         swipeView.setAdapter(currentAdapter);
         // Index 0 handles a finished swipe and index 1 handles swipe progress; both are bound to
         // this fragment.
         this.getBinding().swipeView.setOnSwipedListener(new NearbySwipeCallback(this, 0));
         this.getBinding().swipeView.setOnSwipeProgressListener(new NearbySwipeCallback(this, 1));
         this.getBinding().primaryButton.setOnClickListener(new NearbyClickListener(this, 0));
         this.getBinding().secondaryButton.setOnClickListener(new NearbyClickListener(this, 1));
         NearbyViewModel currentViewModel = this.viewModel;
         if (currentViewModel != null) {
            StateFlowRef state = currentViewModel.state;
            LifecycleOwner owner = this.getViewLifecycleOwner();
            // State and events are collected in the view lifecycle owner's scope rather than the
            // fragment's.
            UiUtils.launch(LifecycleScopes.scopeOf(owner), null, null, new NearbyCollector(owner, state, null, this, 0), 3);
            currentViewModel = this.viewModel;
            if (currentViewModel != null) {
               EventFlow events = currentViewModel.events;
               LifecycleOwner eventsOwner = this.getViewLifecycleOwner();
               UiUtils.launch(LifecycleScopes.scopeOf(eventsOwner), null, null, new NearbyCollector(eventsOwner, events, null, this, 1), 3);
               // The background task runs only when no location is saved, GPS or network location
               // is enabled, and both fine and coarse permissions are granted (0 is
               // PERMISSION_GRANTED).
               if (!UserPrefs.isLocationSaved()) {
                  Context appContext = Application.appContext;
                  // "location" is the LOCATION_SERVICE name, so the cast to LocationManager holds.
                  Object service = UiUtils.getAppContext().getSystemService("location");
                  service.getClass();
                  LocationManager locationManager = (LocationManager)service;
                  if (locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network")) {
                     Context context = UiUtils.getAppContext();
                     if (PermissionUtils.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 && PermissionUtils.checkPermission(UiUtils.getAppContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        // The task runs on an IO dispatcher scope that is not tied to the
                        // fragment's lifecycle.
                        UiUtils.launch(ScopeFactory.create(DispatcherSet.io), null, null, new IndexedTask(this, null, 11), 3);
                     }
                  }
               }

            } else {
               SharedUtils.throwUninitialized("viewModel");
               throw (RuntimeException)null;
            }
         } else {
            SharedUtils.throwUninitialized("viewModel");
            throw (RuntimeException)null;
         }
      } else {
         SharedUtils.throwUninitialized("adapter");
         throw (RuntimeException)null;
      }
   }

   static {
      // The name and getter signature describe the binding property for the delegate's getValue.
      PropertyRef[] properties = new PropertyRef[]{new PropertyRefImpl(NearbyFragment.class, "binding", "getBinding()Lcom/ixvevel/android/databinding/FragmentNearbyBinding;", 0)};
      $$delegatedProperties = properties;
   }
}
