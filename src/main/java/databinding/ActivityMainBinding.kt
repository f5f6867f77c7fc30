/*
 * Inflates the main screen layout with no parent and binds its fragment container and bottom
 * navigation bar. The constructor is private, so inflate is the only way to build the binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvevel.android.R

/** The views of layout/activity_main: the tab's fragment container and the bottom bar. */
class ActivityMainBinding private constructor(
    private val rootView: CoordinatorLayout,
    val fragmentContainer: FragmentContainerView,
    val mainNavigationBar: BottomNavigationView,
) : ViewBinding {
    val root: CoordinatorLayout get() = rootView

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            val root = inflater.inflate(R.layout.activity_main, null, false) as CoordinatorLayout
            // Both children are found by id beneath the new root before construction, and the
            // caller still has to attach that root.
            return ActivityMainBinding(root, root.findViewById(R.id.fragmentContainer), root.findViewById(R.id.mainNavigationBar))
        }
    }
}
