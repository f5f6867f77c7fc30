package likes

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.ixvevel.android.ui.screens.matchedlikes.MatchedLikesActivity

/** Keeps the end of the matched-likes list above the navigation bar: its bottom padding grows by that inset. */
class MatchedLikesInsetsListener(
    @Suppress("UNUSED_PARAMETER") activity: MatchedLikesActivity,
) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(view: View, insets: WindowInsetsCompat, initial: Rect): WindowInsetsCompat {
        view.updatePadding(bottom = initial.bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        return insets
    }
}
