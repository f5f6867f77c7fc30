/*
 * Binds the feed screen's pager and progress indicator under a ConstraintLayout root. bind checks
 * that both children exist before it builds the binding.
 */
package com.ixvevel.android.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.ProgressView

/** Views of layout/fragment_feed. */
class FragmentFeedBinding(
    @JvmField val rootLayout: ConstraintLayout,
    val viewPager: ViewPager2,
    @JvmField val progressView: ProgressView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootLayout

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentFeedBinding {
            // findChildViewById searches only beneath view. A null result throws
            // NullPointerException, and its message carries the id's full resource name.
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPager)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.viewPager))
            val progress = ViewBindings.findChildViewById<ProgressView>(view, R.id.progressView)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progressView))
            // The root cast runs only after both lookups succeed, so an absent child is reported
            // before a wrong root type.
            return FragmentFeedBinding(view as ConstraintLayout, pager, progress)
        }
    }
}
