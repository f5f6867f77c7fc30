/*
 * Calls onLastPage when the selected ViewPager2 page sits exactly threshold pages before the end
 * of items. Each selection first goes to onPageChanged, and the load check then runs only while
 * the fragment is at least STARTED.
 */
package app.ads.yandex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.LinkedList

class PageChangeLoadListener(
    private val fragment: Fragment,
    builder: PagerState
) : ViewPager2.OnPageChangeCallback() {
    val viewPager: ViewPager2 = builder.viewPager
    private val items: LinkedList<*>? = builder.items
    private val threshold: Int = builder.threshold
    private val onLastPage: () -> Unit = builder.onLastPage
    private var loading: Boolean = false
    private val onPageChanged: ((Int) -> Unit)? = builder.onPageChanged

    init {
        // Listens to the pager while the fragment is started.
        val listener = this
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = viewPager.registerOnPageChangeCallback(listener)
            override fun onStop(owner: LifecycleOwner) = viewPager.unregisterOnPageChangeCallback(listener)
        })
    }

    override fun onPageSelected(position: Int) {
        onPageChanged?.invoke(position)

        val isAtLeastStarted = fragment.lifecycle.currentState.compareTo(Lifecycle.State.STARTED)
        if (isAtLeastStarted < 0) return

        val size = items?.size ?: 0
        // Fires on one position only: 20 items with threshold 5 trigger at page 15, not at page 16
        // or later. Null or empty items, or a size at most threshold, never trigger.
        if (size <= 0 || size <= threshold || size - threshold != position || loading) return

        // As with the scroll listener, loading only guards re-entry during onLastPage, and an
        // IllegalStateException from it is ignored.
        loading = true
        try {
            onLastPage()
        } catch (_: IllegalStateException) {
        }
        loading = false
    }
}
