/*
 * Supplies a function that binds an inflated options view to its binding.
 */
package app.main.support

import android.view.View
import com.ixvevel.android.databinding.FragmentOptionsBinding

internal object OptionsBindingFactory {
    val binder: (View) -> FragmentOptionsBinding = { FragmentOptionsBinding.bind(it) }
}
