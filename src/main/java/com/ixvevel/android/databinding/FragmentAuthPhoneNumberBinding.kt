/*
 * Holds the phone-number form's button and its two text fields. getRoot walks up from the button
 * to its nearest CardView ancestor on each call and throws NoSuchElementException when there is
 * none.
 */
package com.ixvevel.android.databinding

import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/** The views of layout/fragment_auth_phone_number, built by app.auth.phone.AuthPhoneNumberBindingFactory. */
class FragmentAuthPhoneNumberBinding(
    val button: MaterialButton,
    val codeField: TextInputEditText,
    val phoneField: TextInputEditText,
) : ViewBinding {
    override fun getRoot(): CardView = generateSequence(button.parent) { it.parent }.filterIsInstance<CardView>().first()
}
