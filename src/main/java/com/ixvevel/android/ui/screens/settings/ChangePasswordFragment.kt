/*
 * Shows the change-password layout passed to the Fragment constructor, binds it through the
 * viewBinding delegate and wires the back arrow to a NavigationClickListener. showMessage reports
 * a string resource as a snackbar and falls back to a toast.
 */
package com.ixvevel.android.ui.screens.settings

import com.ixvevel.android.databinding.FragmentChangePasswordBinding
import app.settings.ChangePasswordBindingFactory
import app.ui.clicks.SnackbarFactory as SnackbarHelper
import app.binding.viewBinding
import toolbarclick.NavigationClickListener as ViewerClickListener

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

import com.ixvevel.android.Application

class ChangePasswordFragment : Fragment(2131558476) {

    val binding: FragmentChangePasswordBinding by viewBinding(
        ChangePasswordBindingFactory.BINDER
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // From API 30, the window stops fitting system windows before the layout is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        }
        // The superclass inflates the layout given to the constructor, so the result is non-null
        // here.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.backArrow.setOnClickListener(ViewerClickListener(this, 1))
    }

    fun showMessage(message: Int) {
        // requireActivity() throws when the fragment is detached; the toast then uses the
        // application context, and any failure there is dropped.
        try {
            SnackbarHelper.make(requireActivity().findViewById(android.R.id.content), message).show()
        } catch (e: Exception) {
            try {
                Toast.makeText(
                    Application.appContext, Application.appContext.getString(message),
                    Toast.LENGTH_SHORT
                )
                    .show()
            } catch (ignored: Exception) {
            }
        }
    }
}
