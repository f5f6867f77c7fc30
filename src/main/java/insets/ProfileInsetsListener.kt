package insets

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

/** Keeps a view above the navigation bar and the keyboard: its bottom padding grows by their inset. */
class ProfileInsetsListener(private val fragment: Fragment, private val kind: Int) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(view: View, insets: WindowInsetsCompat, initial: Rect): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime()).bottom
        view.updatePadding(bottom = initial.bottom + bottom)
        return insets
    }
}
