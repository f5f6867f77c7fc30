/*
 * Binds the change-password screen. bind casts the given view to LinearLayout as the root, so
 * another root type throws ClassCastException, and it finds the back arrow by id.
 */
package com.ixvevel.android.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.ixvevel.android.R

/** Views of layout/fragment_change_password. */
class FragmentChangePasswordBinding(
    val rootLayout: LinearLayout,
    val backArrow: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootLayout

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentChangePasswordBinding(view as LinearLayout, view.findViewById(R.id.backArrow))
    }
}
