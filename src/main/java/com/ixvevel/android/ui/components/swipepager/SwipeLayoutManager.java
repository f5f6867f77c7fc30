/*
 * Lays out a RecyclerView as a pile of equal-size cards rather than a scrolling list. Each child
 * fills the padded bounds, lower positions get a higher translationZ, and both scroll directions
 * are refused, so items never scroll.
 */
package com.ixvevel.android.ui.components.swipepager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;



public final class SwipeLayoutManager extends RecyclerView.LayoutManager {
   public final int maxVisibleCount;

   public SwipeLayoutManager(int maxVisibleCount) {
      this.maxVisibleCount = maxVisibleCount;
   }

   @Override
   public final boolean canScrollHorizontally() {
      return false;
   }

   @Override
   public final boolean canScrollVertically() {
      return false;
   }

   @Override
   public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
      // -1 is MATCH_PARENT for both width and height, so children fill the view by default.
      return new RecyclerView.LayoutParams(-1, -1);
   }

   // Stacks up to maxVisibleCount items on top of each other, the first item highest.
   @Override
   public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      recycler.getClass();
      state.getClass();
      // Every attached view goes to scrap first, so a repeated layout pass re-adds views instead
      // of adding duplicates.
      this.detachAndScrapAttachedViews(recycler);
      if (this.getItemCount() != 0) {
         int count = Math.min(this.getItemCount(), this.maxVisibleCount);
         // Adds views from the deepest card up to position 0, so position 0 is added last.
         int i = count - 1;
         if (-1 < i) {
            while (true) {
               View view = recycler.getViewForPosition(i);
               view.getClass();
               this.addView(view);
               this.measureChildWithMargins(view, 0, 0);
               this.layoutDecoratedWithMargins(
                  view,
                  this.getPaddingLeft(),
                  this.getPaddingTop(),
                  this.getWidth() - this.getPaddingRight(),
                  this.getHeight() - this.getPaddingBottom()
               );
               // With count 3, position 2 gets z 1 and position 0 gets z 3, so position 0 draws
               // above the rest.
               view.setTranslationZ((float)(count - i));
               if (-1 >= --i) {
                  return;
               }
            }
         }
      }
   }
}
