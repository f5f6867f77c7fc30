/*
 * On each scroll of the chat list, compares the last visible position with the item count and
 * shows or hides the scroll-down button.
 */
package chat

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvevel.android.ui.screens.dialog.DialogActivity

/** Shows the "scroll down" button while the last messages are out of sight. */
class MessagesScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val activity: DialogActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Example with 20 items: last visible 16 gives 19 < 20, so the button shows; from 17 on it
        // hides.
        val scrolledUp = layoutManager.findLastVisibleItemPosition() + 3 < layoutManager.itemCount
        activity.binding.buttonScrollDown.visibility = if (scrolledUp) View.VISIBLE else View.GONE
    }
}
