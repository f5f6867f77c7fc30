/*
 * Binds the fragment's already inflated root view to its generated view binding class.
 */
package galterex

import android.view.View
import com.ixvevel.android.databinding.FragmentGalteRexBinding

internal object FragmentBindingFunction : (View) -> FragmentGalteRexBinding {
    override operator fun invoke(view: View): FragmentGalteRexBinding {
        return FragmentGalteRexBinding.bind(view)
    }
}
