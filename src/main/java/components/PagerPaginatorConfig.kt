package components

import androidx.viewpager2.widget.ViewPager2
import java.util.LinkedList

/** What a PagerPaginator watches: the pager, its items, and what to run on page changes. */
class PagerPaginatorConfig {
    @JvmField var viewPager: ViewPager2? = null
    /** Pages before the end at which onLoadMore runs. */
    @JvmField var loadThreshold: Int = 1
    @JvmField var items: LinkedList<*>? = null
    @JvmField var onLoadMore: () -> Any? = {}
    @JvmField var onPageSelected: ((Int) -> Unit)? = null
}
