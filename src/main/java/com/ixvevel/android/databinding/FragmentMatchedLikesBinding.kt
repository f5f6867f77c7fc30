/*
 * Binds a likes list screen. bind casts the given view to FrameLayout as the root and finds the
 * scroll view, the recycler view, the empty-state label and the progress indicator by their likes_
 * ids. Any layout that reuses those ids under a FrameLayout root can use this same binding.
 */
package com.ixvevel.android.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.ProgressView

/** Views of layout/fragment_matched_likes, and of fragment_super_likes, which has the same views. */
class FragmentMatchedLikesBinding(
    val rootLayout: FrameLayout,
    val scrollView: NestedScrollView,
    val recyclerView: RecyclerView,
    val emptyView: AppCompatTextView,
    val progressBar: ProgressView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootLayout

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentMatchedLikesBinding(
            view as FrameLayout, view.findViewById(R.id.likes_scroll_view), view.findViewById(R.id.likes_recycler_view),
            view.findViewById(R.id.likes_empty_view), view.findViewById(R.id.likes_progress),
        )
    }
}
