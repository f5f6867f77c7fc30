package support

import androidx.recyclerview.widget.RecyclerView

/** What a components.ScrollPaginator watches: the grid, its columns, how many items ahead to load, and the load call. */
class PaginatorConfig {
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var spanCount: Int = 1
    @JvmField var loadThreshold: Int = 0
    @JvmField var onLoadMore: () -> Any? = {}
}
