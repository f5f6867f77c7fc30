/*
 * Binds an inflated view to the email signup binding, used by SignupFragment's viewBinding
 * delegate.
 */
package app.auth3

import android.view.View
import com.ixvevel.android.databinding.FragmentAuthEmailSignupBinding

object SignupBindingFunction : (View) -> FragmentAuthEmailSignupBinding {
    override fun invoke(view: View): FragmentAuthEmailSignupBinding = FragmentAuthEmailSignupBinding.bind(view)
}
