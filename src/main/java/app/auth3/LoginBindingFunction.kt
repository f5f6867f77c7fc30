/*
 * Binds an inflated view to the email login binding for LoginFragment's viewBinding delegate.
 */
package app.auth3

import android.view.View
import com.ixvevel.android.databinding.FragmentAuthEmailLoginBinding

object LoginBindingFunction : (View) -> FragmentAuthEmailLoginBinding {
    override fun invoke(view: View): FragmentAuthEmailLoginBinding = FragmentAuthEmailLoginBinding.bind(view)
}
