/*
 * A card-pile RecyclerView whose constructor sets a SwipeLayoutManager sized by an XML attribute
 * and attaches a new SwipeTouchHelper to itself. The helper is constructed with the same
 * SwipeTouchCallback that is stored in listeners. The two setters write their callbacks into that
 * object. Attachment runs in a fixed order: detach the helper from any earlier view, store this
 * view and read its thresholds, register the helper as decoration, item-touch listener and
 * child-attach listener, and then create its gesture detector.
 */
package com.ixvevel.android.ui.components.swipepager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.android.R;

import java.util.ArrayList;

import unnamed.IndexedListener;
import unnamed.RecoverAnimation;
import unnamed.StyleableAttrs;
import unnamed.SwipeCallback;
import unnamed.SwipeGestureListener;
import unnamed.SwipeItemTouchListener;
import unnamed.SwipeTouchCallback;
import unnamed.SwipeTouchHelper;

public final class SwipeView extends RecyclerView {
   public static final int DEFAULT_FLAG;
   public final IndexedListener swipedListener = new IndexedListener(13);
   public final IndexedListener swipeProgressListener = new IndexedListener(14);
   public SwipeTouchCallback listeners = new SwipeTouchCallback();

   public SwipeView(Context context, AttributeSet attrs) {
      super(context, attrs, -1);
      // Three cards are shown when there are no attributes or the first styleable attribute is
      // unset.
      int count = 3;
      if (attrs != null) {
         TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrs.swipeViewAttrs, -1, 0);
         count = arr.getInteger(0, 3);
         // A TypedArray has to be recycled once its values are read.
         arr.recycle();
      }

      this.setLayoutManager(new SwipeLayoutManager(count));
      // With no item animator, RecyclerView applies adapter changes without its default
      // animations.
      this.setItemAnimator(null);

      SwipeTouchCallback itemHelperListeners = this.listeners = new SwipeTouchCallback();
      SwipeTouchHelper itemHelper = new SwipeTouchHelper(itemHelperListeners);
      RecyclerView recyclerView = itemHelper.recyclerView;
      // If the helper is already attached to this view, there is nothing more to do.
      if (recyclerView == this) {
         return;
      }

      // Detach the touch helper from any previous view before attaching it here.
      SwipeItemTouchListener onItemTouchListener = itemHelper.itemTouchListener;
      if (recyclerView != null) {
         recyclerView.removeItemDecoration(itemHelper);
         itemHelper.recyclerView.removeOnItemTouchListener(onItemTouchListener);
         itemHelper.recyclerView.removeOnChildAttachStateChangeListener(itemHelper);
         ArrayList recoverAnimations = itemHelper.recoverAnimations;
         // Each pending recover animation is cancelled, and its view holder is passed to
         // callback.clearView, before the list is emptied.
         for (int index = recoverAnimations.size() - 1; index >= 0; index--) {
            RecoverAnimation animation = (RecoverAnimation)recoverAnimations.get(0);
            animation.animator.cancel();
            itemHelper.callback.clearView(itemHelper.recyclerView, animation.viewHolder);
         }

         recoverAnimations.clear();
         itemHelper.overdrawChild = null;
         VelocityTracker tracker = itemHelper.velocityTracker;
         if (tracker != null) {
            tracker.recycle();
            itemHelper.velocityTracker = null;
         }

         SwipeGestureListener gestureListener = itemHelper.gestureListener;
         if (gestureListener != null) {
            gestureListener.enabled = false;
            itemHelper.gestureListener = null;
         }

         if (itemHelper.gestureDetector != null) {
            itemHelper.gestureDetector = null;
         }
      }

      // The view has to be stored first, because the following lines read its context and register
      // the helper on it.
      itemHelper.recyclerView = this;
      Resources resources = this.getResources();
      // Both swipe escape velocities come from dimension resources in pixels, and the touch slop
      // is the platform value scaled for this display.
      itemHelper.swipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
      itemHelper.swipeEscapeMaxVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
      itemHelper.touchSlop = ViewConfiguration.get(itemHelper.recyclerView.getContext()).getScaledTouchSlop();
      itemHelper.recyclerView.addItemDecoration(itemHelper);
      itemHelper.recyclerView.addOnItemTouchListener(onItemTouchListener);
      itemHelper.recyclerView.addOnChildAttachStateChangeListener(itemHelper);
      // The gesture detector wraps a listener bound to this helper; the detach path above disables
      // that listener and drops it when the helper moves to another view.
      itemHelper.gestureListener = new SwipeGestureListener(itemHelper);
      itemHelper.gestureDetector = new GestureDetector(itemHelper.recyclerView.getContext(), itemHelper.gestureListener);
   }

   public final SwipeCallback getOnSwipeProgressListener() {
      return this.swipeProgressListener;
   }

   public final SwipeCallback getOnSwipedListener() {
      return this.swipedListener;
   }

   /**
    * Writes into the listeners object the touch helper was built with; a null callback throws at
    * once through getClass.
    */
   public final void setOnSwipeProgressListener(SwipeCallback callback) {
      callback.getClass();
      SwipeTouchCallback listeners = this.listeners;
      listeners.onSwipeProgress = callback;
   }

   public final void setOnSwipedListener(SwipeCallback callback) {
      callback.getClass();
      SwipeTouchCallback listeners = this.listeners;
      listeners.onSwiped = callback;
   }

   static {
      DEFAULT_FLAG = 0;
   }
}
