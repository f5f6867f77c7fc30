/*
 * Builds the view binding for the phone-number layout from its inflated root. Children are found
 * by ID in a fixed order: button, code field, phone field, then a text view. The first absent
 * child throws a NullPointerException with its resource name. The root is cast to CardView, and
 * FragmentAuthPhoneNumberBinding receives the button and the two edit texts.
 */
package app.auth.phone

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import app.util.IoContextUtil
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentAuthPhoneNumberBinding

// Binds the phone number layout, failing on the first missing view
class AuthPhoneNumberBindingFactory : (View) -> FragmentAuthPhoneNumberBinding {
    companion object {
        val BINDING_FACTORY = AuthPhoneNumberBindingFactory()
    }

    override fun invoke(p: View): FragmentAuthPhoneNumberBinding {
        val view = p
        // A view of the wrong type throws ClassCastException at this cast; only a missing view
        // reaches the null check.
        var view2 = IoContextUtil.findChildViewById<View>(view, R.id.button) as MaterialButton?
        if (view2 == null) {
            val resourceName = view.getResources().getResourceName(R.id.button)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val materialButton: MaterialButton = view2
        var view3 = IoContextUtil.findChildViewById<View>(view, R.id.code_field) as TextInputEditText?
        if (view3 == null) {
            val resourceName2 = view.getResources().getResourceName(R.id.code_field)
            throw NullPointerException("Missing required view with ID: " + resourceName2)
        }
        val textInputEditText: TextInputEditText = view3
        var view4 = IoContextUtil.findChildViewById<View>(view, R.id.phone_field) as TextInputEditText?
        if (view4 == null) {
            val resourceName3 = view.getResources().getResourceName(R.id.phone_field)
            throw NullPointerException("Missing required view with ID: " + resourceName3)
        } else {
            val textInputEditText2: TextInputEditText = view4
            // This lookup only requires the text view to exist; the returned binding does not keep
            // it.
            var view5 = IoContextUtil.findChildViewById<View>(view, 2131362558) as AppCompatTextView?
            if (view5 == null) {
                val resourceName4 = view.getResources().getResourceName(2131362558)
                throw NullPointerException("Missing required view with ID: " + resourceName4)
            } else {
                // Throws ClassCastException unless the root is a CardView.
                val cardView = view as CardView
                // The code field comes before the phone field, matching their lookup order.
                return FragmentAuthPhoneNumberBinding(
                    materialButton,
                    textInputEditText,
                    textInputEditText2
                )
            }
        }
    }
}
