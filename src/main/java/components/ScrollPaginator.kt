package components

import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import app.view.ViewUtils
import support.PaginatorConfig

/**
 * Pages a grid inside a NestedScrollView: when the grid's bottom comes within loadThreshold items
 * (spanCount to a row, each about a column wide) of the visible bottom, onLoadMore runs.
 */
class ScrollPaginator(config: PaginatorConfig, private val scrollView: NestedScrollView) :
    ViewTreeObserver.OnScrollChangedListener {
    private val recyclerView = config.recyclerView!!
    private val onLoadMore = config.onLoadMore
    private val threshold: Int

    init {
        val columns = config.spanCount
        val itemWidth = (scrollView.resources.displayMetrics.widthPixels - ViewUtils.dpToPx(6) * (columns + 1)) / columns
        threshold = config.loadThreshold / columns * itemWidth
        // The outer scroll view does the scrolling, so the bottom check reads its scrollY.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        scrollView.viewTreeObserver.addOnScrollChangedListener(this)
    }

    override fun onScrollChanged() {
        if (recyclerView.bottom - (scrollView.scrollY + scrollView.height) <= threshold) onLoadMore()
    }
}
