/*
 * Shrinks ViewPager2 pages vertically by their distance from the centre. Position 0 gives scale
 * 0.95 and position ±1 gives 0.85.
 */
package home;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScaleTransformer implements ViewPager2.PageTransformer {

    @Override
    public final void transformPage(View view, float position) {
        // The scale is not clamped, so position 2 gives 0.75.
        view.setScaleY(0.85f + ((1 - Math.abs(position)) * 0.1f));
    }
}
