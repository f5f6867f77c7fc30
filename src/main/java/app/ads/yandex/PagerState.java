/*
 * Mutable holder for a ViewPager2 pager: its adapter, item list, page counters and callbacks.
 * pageFactory and onLastPage start as no-op lambdas, so they can be called before being assigned,
 * while onPageChanged has no default and stays null until set.
 */
package app.ads.yandex;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import java.util.LinkedList;

public final class PagerState {
    public Object adapter;
    public LinkedList items;
    public ViewPager2 pager;
    public int currentPage = 1;
    public Function0 pageFactory = () -> Unit.INSTANCE;
    public ViewPager2 viewPager;
    /** Pages before the end at which onLastPage runs. */
    public int threshold = 1;
    public Function0<Unit> onLastPage = () -> Unit.INSTANCE;
    public Function1<Integer, Unit> onPageChanged;

    public int getCurrentPageIndex() {
        return threshold;
    }

    public void setCurrentPageIndex(int index) {
        threshold = index;
    }
}
