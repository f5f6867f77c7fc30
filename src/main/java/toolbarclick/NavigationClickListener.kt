package toolbarclick

import android.view.View
import androidx.fragment.app.Fragment

/** The toolbar's up arrow: goes back as the back key does, through the screen's back callback (kind). */
class NavigationClickListener(private val fragment: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
