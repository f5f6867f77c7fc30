package app.paging

import androidx.recyclerview.widget.RecyclerView

/**
 * How NestedScrollLoadListener pages a grid inside a scroll view: the list (found in the scroll
 * view when null), its columns, how many items ahead to load, and the calls on scroll and near the end.
 */
class ScrollLoadParams {
    var recyclerView: RecyclerView? = null
    var columns: Int = 1
    var prefetchCount: Int = 0
    var onBottom: () -> Unit = {}
    var onScroll: (Int) -> Unit = {}
}
