/*
 * Sets a constraint layout's bottom margin to a base margin plus the bottom of the window insets.
 */
package app.photo.detail

import android.graphics.Rect
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat as WindowInsetsHolder

class InsetsMarginListener : (ConstraintLayout, WindowInsetsHolder, Rect) -> Unit {
    override fun invoke(view: ConstraintLayout, insets: WindowInsetsHolder, margins: Rect) {
        val lp: ViewGroup.LayoutParams = view.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            // A base of 16 plus an inset of 48 gives a margin of 64; layout params of any other
            // type are left unchanged.
            lp.bottomMargin = margins.bottom + insets.getInsets(7).bottom
        }
        view.layoutParams = lp
    }
}
