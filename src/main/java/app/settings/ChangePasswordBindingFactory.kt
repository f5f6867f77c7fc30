/*
 * Holds FragmentChangePasswordBinding::bind as a function value that turns an existing root View
 * into its binding.
 */
package app.settings

import android.view.View
import com.ixvevel.android.databinding.FragmentChangePasswordBinding

object ChangePasswordBindingFactory {
    val BINDER: (View) -> FragmentChangePasswordBinding = FragmentChangePasswordBinding::bind
}
