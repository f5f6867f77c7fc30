package app.ads.yandex;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.functions.Function0;
import app.likes2.ProviderFactory;
import app.likes2.UiCallback;
import java.util.LinkedList;

/**
 * currentPage starts at 1. adapter, items and pager stay null until assigned.
 */
public final class PagerState {
    public UiCallback adapter;
    public LinkedList items;
    public ViewPager2 pager;
    public int currentPage = 1;
    public Function0 pageFactory = new ProviderFactory(2);
}
