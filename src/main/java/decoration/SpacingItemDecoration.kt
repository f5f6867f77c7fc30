package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration.SpacingDecoration

/** The grid spacing (SpacingDecoration) under the name the Java screens use. */
class SpacingItemDecoration(space: Int) : RecyclerView.ItemDecoration() {
    private val spacing = SpacingDecoration(space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        spacing.getItemOffsets(outRect, view, parent, state)
}
