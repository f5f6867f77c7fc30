/*
 * Binds activity_auth: inflate builds the tree detached and hands it to bind, which casts the root
 * to LinearLayout and looks up the container, progress bar and three auth-method buttons by id.
 */
package com.ixvevel.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.ixvevel.android.R

/** The views of layout/activity_auth that AuthActivity uses. */
class ActivityAuthBinding(
    private val rootView: LinearLayout,
    val fragmentContainer: FrameLayout,
    val progressBar: ProgressBar,
    val buttonSelectAuthEmail: MaterialButton,
    val buttonSelectAuthOtp: MaterialButton,
    val buttonSelectAuthAnonymousMode: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java callers call inflate and bind on the class, without Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAuthBinding =
            bind(inflater.inflate(R.layout.activity_auth, null, false))

        /**
         * bind also serves an already inflated view; a root that is not a LinearLayout throws
         * ClassCastException, and an id the layout lacks fails the constructor's non-null check.
         */
        @JvmStatic
        fun bind(view: View): ActivityAuthBinding = ActivityAuthBinding(
            view as LinearLayout,
            view.findViewById(R.id.fragment_container),
            view.findViewById(R.id.progress_bar),
            view.findViewById(R.id.button_select_auth_email),
            view.findViewById(R.id.button_select_auth_otp),
            view.findViewById(R.id.button_select_auth_anonymous_mode),
        )
    }
}
