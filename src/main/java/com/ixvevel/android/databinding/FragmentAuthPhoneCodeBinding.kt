/*
 * Holds the SMS-code form's button, label, field and input layout, taken from views built
 * elsewhere.
 */
package com.ixvevel.android.databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of the SMS-code layout, built by app.auth.phone.AuthPhoneCodeBindingFactory. */
class FragmentAuthPhoneCodeBinding(
    val button: MaterialButton,
    val label: AppCompatTextView,
    val inputField: TextInputEditText,
    val inputLayout: TextInputLayout,
) : ViewBinding {
    /**
     * Walks up from the button's parent on every call and returns the first CardView ancestor.
     * With no such ancestor, or with a detached button, first() throws NoSuchElementException.
     */
    override fun getRoot(): CardView = generateSequence(button.parent) { it.parent }.filterIsInstance<CardView>().first()
}
