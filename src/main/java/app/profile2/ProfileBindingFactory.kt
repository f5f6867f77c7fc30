/*
 * Builds the profile screen's view binding from an inflated root by finding each required child in
 * a fixed order, from the floating action button through to the toolbar. missingId is set to each
 * ID just before its lookup. When a lookup returns null, the nested chain falls through to the
 * single throw, which names the first absent view. Only when all eight children are found is the
 * binding built from the root and every view.
 */
package app.profile2

import androidx.viewbinding.ViewBindings
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentProfileBinding
import com.ixvevel.android.ui.components.CollapsingToolbarLayout
import app.view.ViewUtils

object ProfileBindingFactory : Function1<View, FragmentProfileBinding> {
    override fun invoke(view: View): FragmentProfileBinding {
        // Starts at the first lookup's ID and is overwritten before each later search, so at the
        // throw it always holds the ID whose lookup failed.
        var missingId = R.id.fab
        // The variable named toolbar holds the FloatingActionButton under R.id.fab, and toolbar2
        // holds the extended button; they fill the two binding slots after the root.
        val toolbar = ViewBindings.findChildViewById(view, R.id.fab) as FloatingActionButton?
        if (toolbar != null) {
            missingId = R.id.extended_fab
            val toolbar2 = ViewBindings.findChildViewById(view, R.id.extended_fab) as ExtendedFloatingActionButton?
            if (toolbar2 != null) {
                missingId = R.id.collapsing_toolbar
                val appBarContainer = ViewBindings.findChildViewById(view, R.id.collapsing_toolbar) as CollapsingToolbarLayout?
                if (appBarContainer != null) {
                    // The root must be a CoordinatorLayout or this cast throws; the cast runs only
                    // after the first three lookups succeed, so an earlier missing view is
                    // reported first.
                    val root = view as CoordinatorLayout
                    missingId = R.id.app_bar
                    val appBar = ViewBindings.findChildViewById(view, R.id.app_bar) as AppBarLayout?
                    if (appBar != null) {
                        missingId = R.id.avatar
                        val avatar = ViewBindings.findChildViewById(view, R.id.avatar) as AppCompatImageView?
                        if (avatar != null) {
                            missingId = R.id.body
                            val body = ViewBindings.findChildViewById(view, R.id.body) as NestedScrollView?
                            if (body != null) {
                                missingId = R.id.container
                                val container = ViewBindings.findChildViewById<View>(view, R.id.container)
                                if (container != null) {
                                    missingId = R.id.toolbar
                                    val toolbar3 = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
                                    if (toolbar3 != null) {
                                        return FragmentProfileBinding(root, toolbar,
                                                                        toolbar2, appBarContainer,
                                                                        appBar, avatar, body,
                                                                        container, toolbar3)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if fab and extended_fab exist but collapsing_toolbar does not, missingId is
        // R.id.collapsing_toolbar and the message shows that resource's full name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
