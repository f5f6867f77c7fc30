/*
 * Builds the view binding for the code-entry layout from its inflated root. Each required child is
 * looked up by resource ID, and an absent one stops the build with a NullPointerException that
 * carries its resource name. The found views go into a FragmentAuthPhoneCodeBinding, and the
 * shared BINDING_FACTORY is what AuthPhoneCodeFragment hands to viewBinding.
 */
package app.auth.phone

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import app.util.IoContextUtil
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixvevel.android.databinding.FragmentAuthPhoneCodeBinding

// Binds the phone code layout, failing on the first missing view
class AuthPhoneCodeBindingFactory : (View) -> FragmentAuthPhoneCodeBinding {
    companion object {
        /**
         * The class holds no fields, so one instance serves every binding of this layout.
         */
        val BINDING_FACTORY = AuthPhoneCodeBindingFactory()
    }

    override fun invoke(p: View): FragmentAuthPhoneCodeBinding {
        val view = p
        // Casting to a nullable type lets a missing view reach the null check instead of failing
        // at the cast; a view of another type still throws ClassCastException.
        var view2 = IoContextUtil.findChildViewById<View>(view, 2131361948) as MaterialButton?
        if (view2 == null) {
            // getResourceName turns the numeric ID into its package:type/name form, so the error
            // message names the missing child.
            val resourceName = view.getResources().getResourceName(2131361948)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val materialButton: MaterialButton = view2
        var view3 = IoContextUtil.findChildViewById<View>(view, 2131362424) as AppCompatTextView?
        if (view3 == null) {
            val resourceName2 = view.getResources().getResourceName(2131362424)
            throw NullPointerException("Missing required view with ID: " + resourceName2)
        }
        val appCompatTextView: AppCompatTextView = view3
        var view4 = IoContextUtil.findChildViewById<View>(view, 2131362546) as TextInputEditText?
        if (view4 == null) {
            val resourceName3 = view.getResources().getResourceName(2131362546)
            throw NullPointerException("Missing required view with ID: " + resourceName3)
        }
        val textInputEditText: TextInputEditText = view4
        var view5 = IoContextUtil.findChildViewById<View>(view, 2131362547) as TextInputLayout?
        if (view5 == null) {
            val resourceName4 = view.getResources().getResourceName(2131362547)
            throw NullPointerException("Missing required view with ID: " + resourceName4)
        }
        val textInputLayout: TextInputLayout = view5
        // The root must be a CardView; any other root type throws ClassCastException here, after
        // all four children were found.
        val cardView = view as CardView
        // Arguments follow the lookup order: button, text view, edit text, then input layout.
        return FragmentAuthPhoneCodeBinding(
            materialButton,
            appCompatTextView,
            textInputEditText,
            textInputLayout
        )
    }
}
