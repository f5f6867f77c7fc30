/*
 * Collects a loading flag and swaps which view sits inside anonymousProfileStub: the progress bar
 * while loading, then the content view, faded in over 250 ms. Any IllegalStateException during a
 * swap is caught, and the stub is left as it was at that point.
 */
package app.quamerix

import android.view.ViewGroup
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment

class ProgressVisibilityCollector(fragment: EditProfileFragment) : suspend (Boolean) -> Unit {
    private val fragment: EditProfileFragment = fragment

    override suspend fun invoke(isLoading: Boolean) {
        if (isLoading) {
            val progressBar = fragment.progressBar
            try {
                // A top padding of 250 px pushes the progress bar down within the stub.
                progressBar.setPadding(0, 250, 0, 0)
                fragment.binding.anonymousProfileStub.removeAllViews()
                // A view can have only one parent, so it is detached from wherever it is before
                // addView, which would otherwise throw.
                if (progressBar.parent != null) {
                    (progressBar.parent as ViewGroup).removeView(progressBar)
                }
                fragment.binding.anonymousProfileStub.addView(progressBar)
            } catch (e: IllegalStateException) {
            }
        } else {
            try {
                fragment.binding.anonymousProfileStub.removeAllViews()
                if (fragment.binding.content.parent != null) {
                    (fragment.binding.content.parent as ViewGroup).removeView(
                        fragment.binding.content
                    )
                }
                fragment.binding.content.alpha = 0F
                fragment.binding.anonymousProfileStub.addView(fragment.binding.content)
                fragment.binding.content.animate().alpha(1F).setDuration(250)
            } catch (e: IllegalStateException) {
            }
        }
    }
}
