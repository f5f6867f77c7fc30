/*
 * Adapts an ItemRecyclerView to ScrollController. Size queries go to ScrollUtils, using display
 * metrics read once at construction. scrollToPosition smooth-scrolls with SlowSmoothScroller when
 * kind is 0 and calls v0 otherwise. It ignores indices outside the adapter.
 */
package ui.scroll

import androidx.recyclerview.widget.RecyclerView
import items.ScrollController
import items.ScrollUtils
import items.SizeUnit
import recycler.ItemRecyclerView

class RecyclerScrollController(
    private val view: ItemRecyclerView,
    private val direction: Int,
    val kind: Int,
) : ScrollController() {

    private val metrics = view.getResources().getDisplayMetrics()

    override fun getItemCount() = view.layoutManager?.itemCount ?: 0

    /**
     * A missing or non-linear layout manager gives a null orientation, so it falls to the vertical
     * offset.
     */
    override fun getScrollOffset() = when (ScrollUtils.linearLayoutManager(view)?.orientation) {
        RecyclerView.HORIZONTAL -> view.computeHorizontalScrollOffset()
        else -> view.computeVerticalScrollOffset()
    }

    override fun getExtent() = ScrollUtils.extent(view, direction)

    override fun getViewExtent() = ScrollUtils.viewExtent(view)

    override fun getMetrics() = metrics

    override fun scrollToEnd() {
        // Moves by the view's own extent in pixels, that is, one viewport's length per call.
        ScrollUtils.scroll(
            view,
            getViewExtent(),
            SizeUnit.PX,
            metrics
        )
    }

    override fun scrollBy(distance: Int, sizeUnit: SizeUnit) {
        ScrollUtils.scroll(view, distance, sizeUnit, metrics)
    }

    override fun scrollToPosition(index: Int) {
        when (kind) {
            0 -> {
                val adapterSize = view.layoutManager?.itemCount ?: 0

                // An empty adapter makes every index out of range, so nothing scrolls.
                if (index in 0 until adapterSize) {
                    val context = view.context

                    SlowSmoothScroller(context).apply {
                        targetPosition = index
                        view.layoutManager?.startSmoothScroll(this)
                    }
                }
            }

            else -> {
                val adapterSize = view.layoutManager?.itemCount ?: 0

                if (index >= 0 && index < adapterSize) {
                    view.v0(index)
                }
            }
        }
    }
}
