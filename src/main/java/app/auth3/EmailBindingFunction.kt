/*
 * Binds an inflated view to the email auth binding for EmailAuthFragment's viewBinding delegate.
 */
package app.auth3

import android.view.View
import com.ixvevel.android.databinding.FragmentAuthEmailBinding

object EmailBindingFunction : (View) -> FragmentAuthEmailBinding {
    override fun invoke(view: View): FragmentAuthEmailBinding = FragmentAuthEmailBinding.bind(view)
}
