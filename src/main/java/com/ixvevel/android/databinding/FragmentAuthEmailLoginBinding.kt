/*
 * Wraps an inflated e-mail log-in form. bind finds the e-mail and password fields, the input
 * layout, the error label and the two buttons by id beneath the given view, and keeps that view as
 * the root that getRoot returns. The binding does no inflation itself, so the caller must pass a
 * view that already holds these ids.
 */
package com.ixvevel.android.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixvevel.android.R

/** The views of layout/fragment_auth_email_login, the e-mail log-in form. */
class FragmentAuthEmailLoginBinding(
    private val rootView: View,
    val emailField: TextInputEditText,
    val passwordField: TextInputEditText,
    val inputLayout: TextInputLayout,
    val errorText: AppCompatTextView,
    val buttonPrimary: MaterialButton,
    val buttonSecondary: MaterialButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentAuthEmailLoginBinding = FragmentAuthEmailLoginBinding(
            view,
            view.findViewById(R.id.email_field),
            view.findViewById(R.id.password_field),
            view.findViewById(R.id.input_layout),
            view.findViewById(R.id.error_text),
            view.findViewById(R.id.button_primary),
            view.findViewById(R.id.button_secondary),
        )
    }
}
