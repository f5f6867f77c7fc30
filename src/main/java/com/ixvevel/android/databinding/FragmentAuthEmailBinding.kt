/*
 * Wraps an already inflated auth e-mail view. bind finds the two tab labels and the form container
 * by id beneath the given root and keeps that root, which getRoot hands back.
 */
package com.ixvevel.android.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.ixvevel.android.R

/** The views of layout/fragment_auth_email: the log-in and sign-up tabs and the form's container. */
class FragmentAuthEmailBinding(
    private val rootView: View,
    val buttonPrimary: AppCompatTextView,
    val buttonSecondary: AppCompatTextView,
    val fragmentContainer: FrameLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Static on the JVM, so Java callers can write FragmentAuthEmailBinding.bind(view).
         */
        @JvmStatic
        fun bind(view: View): FragmentAuthEmailBinding = FragmentAuthEmailBinding(
            view,
            view.findViewById(R.id.button_primary),
            view.findViewById(R.id.button_secondary),
            view.findViewById(R.id.fragment_container),
        )
    }
}
