/*
 * On each scroll, the vertical scrollbar is shown only while items remain past the last visible
 * one. A scroll button is animated in while three or more items follow the last visible one, and
 * animated out otherwise.
 */
package app.chat.dialog

import com.ixvevel.android.ui.screens.dialog.DialogFragment

class ScrollVisibilityListener(
    private val layoutManager: androidx.recyclerview.widget.LinearLayoutManager,
    private val fragment: DialogFragment
) : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        var pastVisibleItems = layoutManager.findLastVisibleItemPosition()
        // With 20 items and position 15 last visible, 16 < 20 enables the scrollbar, while
        // position 19 disables it. An empty list gives -1, so 0 < 0 fails and the bar is disabled.
        if (pastVisibleItems + 1 < totalItemCount) {
            if (!recyclerView.isVerticalScrollBarEnabled) {
                recyclerView.isVerticalScrollBarEnabled = true
            }
        } else if (recyclerView.isVerticalScrollBarEnabled) {
            recyclerView.isVerticalScrollBarEnabled = false
        }
        pastVisibleItems += 3
        if (pastVisibleItems < totalItemCount) {
            // 0 is View.VISIBLE and 8 is View.GONE. The animation and click listener are applied
            // only when the state changes, not on every scroll event.
            if (fragment.binding.scrollButton.visibility != 0) {
                fragment.binding.scrollButton.startAnimation(
                    android.view.animation.AnimationUtils.loadAnimation(
                        fragment.requireContext(),
                        0x7f010024
                    )
                )
                fragment.binding.scrollButton.visibility = 0
                fragment.binding.scrollButton.setOnClickListener(app.ui.clicks.ViewClickRouter(2, recyclerView, fragment))
            }
        } else if (fragment.binding.scrollButton.visibility != 8) {
            fragment.binding.scrollButton.startAnimation(
                android.view.animation.AnimationUtils.loadAnimation(
                    fragment.requireContext(),
                    0x7f010022
                )
            )
            fragment.binding.scrollButton.visibility = 8
        }
    }
}
