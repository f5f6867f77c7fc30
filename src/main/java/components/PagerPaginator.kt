package components

import androidx.viewpager2.widget.ViewPager2

/**
 * Registers itself on the config's pager: each selected page goes to onPageSelected, and the page
 * loadThreshold before the end of the items asks for more with onLoadMore.
 */
class PagerPaginator(config: PagerPaginatorConfig) : ViewPager2.OnPageChangeCallback() {
    private val items = config.items
    private val threshold = config.loadThreshold
    private val onLoadMore = config.onLoadMore
    private val onPageSelected = config.onPageSelected

    init {
        config.viewPager!!.registerOnPageChangeCallback(this)
    }

    override fun onPageSelected(position: Int) {
        onPageSelected?.invoke(position)
        val size = items?.size ?: 0
        if (size > threshold && size - threshold == position) onLoadMore()
    }
}
