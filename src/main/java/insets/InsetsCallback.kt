package insets

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment

/** Keeps a view clear of the system bars: its top and bottom margins grow by their insets (AuthFragment's method buttons). */
class InsetsCallback(private val fragment: Fragment, private val kind: Int) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(view: View, insets: WindowInsetsCompat, initial: Rect): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = initial.top + bars.top
            bottomMargin = initial.bottom + bars.bottom
        }
        return insets
    }
}
