/*
 * Supplies a function that binds an inflated photo upload view to its binding.
 */
package app.main.support

import android.view.View
import com.ixvevel.android.databinding.FragmentUploadPhotoBinding

internal object UploadPhotoBindingFactory {
    val binder: (View) -> FragmentUploadPhotoBinding = { FragmentUploadPhotoBinding.bind(it) }
}
