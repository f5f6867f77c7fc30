/*
 * Asks for more items when a RecyclerView inside a NestedScrollView scrolls within a pixel
 * threshold of its end. The constructor computes that threshold from grid geometry, finds the list
 * and disables its nested scrolling, then adds a ScrollChangeObserver made from this listener to
 * the fragment's lifecycle. onScrollChanged reports scrollY and, while the fragment is at least
 * STARTED, calls onBottom near the end.
 */
package app.ads.yandex

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.paging.ScrollLoadParams
import app.util.IoContextUtil
import app.view.ViewUtils

class NestedScrollLoadListener(
    private val fragment: Fragment,
    params: ScrollLoadParams,
    val scrollView: NestedScrollView
) : ViewTreeObserver.OnScrollChangedListener {

    private val onBottom: () -> Unit = params.onBottom
    private val onScroll: (Int) -> Unit = params.onScroll
    private var threshold: Int = 0
    private var loading: Boolean = false
    private var recyclerView: RecyclerView? = params.recyclerView

    /** The same listener with the argument names the super likes list passes. */
    constructor(options: ScrollLoadParams, lifecycleOwner: Fragment, scrollView: NestedScrollView) :
        this(lifecycleOwner, options, scrollView)

    init {
        val span = params.prefetchCount
        val columns = params.columns
        val spacing = ViewUtils.dpToPx(6)
        val screenWidth = IoContextUtil.appContext().resources.displayMetrics.widthPixels
        // Spacing times columns, plus one pixel, is subtracted. With a 1080px screen, 18px spacing
        // and 3 columns, itemWidth is (1080 - 55) / 3 = 341, and prefetchCount 9 gives a threshold
        // of 9 / 3 * 341 = 1023.
        val itemWidth = (screenWidth - (spacing * columns + 1)) / columns
        // Distance in pixels from the end of the list at which more items are requested
        threshold = span / columns * itemWidth

        // Without a list in params, only direct children of the scroll view's first child are
        // searched; a first child that is not a ViewGroup fails the cast.
        if (recyclerView == null) {
            val firstChild = scrollView.getChildAt(0)
            val container = firstChild as ViewGroup
            val childCount = container.childCount
            var i = 0
            while (i < childCount) {
                val child = container.getChildAt(i)
                if (child is RecyclerView) {
                    recyclerView = child as RecyclerView
                    break
                }
                i++
            }
        }

        val r = recyclerView ?: throw NullPointerException("recyclerView is null")
        ViewCompat.setNestedScrollingEnabled(r, false)

        val lifecycle = fragment.lifecycle
        val observer = ScrollChangeObserver(this)
        lifecycle.addObserver(observer)
    }

    override fun onScrollChanged() {
        onScroll(scrollView.scrollY)

        // onScroll has already run, so scroll positions are reported even below STARTED; only the
        // load check is skipped.
        val isAtLeastStarted = fragment.lifecycle.currentState.compareTo(Lifecycle.State.STARTED)
        if (isAtLeastStarted < 0) return

        val recyclerView = recyclerView!!
        val isNearBottom = recyclerView.bottom - (scrollView.scrollY + scrollView.height) <= threshold

        // loading is cleared as soon as onBottom returns, so it only blocks re-entrant calls; an
        // IllegalStateException from onBottom is dropped.
        if (isNearBottom && !loading) {
            loading = true
            try {
                onBottom()
            } catch (_: IllegalStateException) {
            }
            loading = false
        }
    }
}
