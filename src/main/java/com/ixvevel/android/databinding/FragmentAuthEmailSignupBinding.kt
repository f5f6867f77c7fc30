/*
 * Wraps an inflated sign-up form whose root must itself be a CardView. bind casts the given view,
 * so a root of any other type throws ClassCastException. It then finds the three text fields, the
 * input layout and the action button by id beneath that root.
 */
package com.ixvevel.android.databinding

import android.view.View
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixvevel.android.R

/** The views of layout/fragment_auth_email_signup, the sign-up form (phoneField holds the password, nameField its confirmation). */
class FragmentAuthEmailSignupBinding(
    val cardView: CardView,
    val emailField: TextInputEditText,
    val phoneField: TextInputEditText,
    val nameField: TextInputEditText,
    val inputLayout: TextInputLayout,
    val actionButton: MaterialButton,
) : ViewBinding {
    /**
     * Narrows ViewBinding's View return type to CardView, so callers get the card without a cast.
     */
    override fun getRoot(): CardView = cardView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentAuthEmailSignupBinding = FragmentAuthEmailSignupBinding(
            view as CardView,
            view.findViewById(R.id.email_field),
            view.findViewById(R.id.phone_field),
            view.findViewById(R.id.name_field),
            view.findViewById(R.id.input_layout),
            view.findViewById(R.id.action_button),
        )
    }
}
