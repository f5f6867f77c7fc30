/*
 * Refreshes the pager adapter on each page-list emission; while the pager is still on item 0 and a
 * pending position exists, it redraws every item and jumps there once.
 */
package app.photo.viewer

import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment
import java.util.LinkedList

internal class AdapterRefreshCollector(
    private val fragment: PhotoViewerFragment
) : suspend (LinkedList<*>?) -> Unit {

    override suspend fun invoke(pages: LinkedList<*>?) {
        val pager = fragment.binding.pager
        val current = pager.currentItem
        val position = fragment.position

        if (current == 0 && position >= 0) {
            // Any position inside the loaded items triggers the full refresh and jump.
            if (position < fragment.adapter.items.size) {
                fragment.adapter.notifyItemRangeChanged(0, fragment.adapter.items.size)
                pager.setCurrentItem(fragment.position, false)
                // Clearing to -1 stops repeat jumps; position 5 with only 3 items waits for a
                // longer list.
                fragment.position = -1
            }
        } else {
            fragment.adapter.notifyItemChanged(fragment.adapter.items.size)
        }
    }
}
