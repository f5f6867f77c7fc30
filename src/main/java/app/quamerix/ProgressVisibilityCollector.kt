package app.quamerix

import android.view.ViewGroup
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment

/**
 * Switches the container between the progress bar and the content whenever the loading flag
 * changes.
 */
class ProgressVisibilityCollector(fragment: EditProfileFragment) : suspend (Boolean) -> Unit {
    private val fragment: EditProfileFragment = fragment

    override suspend fun invoke(isLoading: Boolean) {
        if (isLoading) {
            val progressBar = fragment.progressBar
            // An IllegalStateException is ignored, so the swap stops wherever it failed.
            try {
                progressBar.setPadding(0, 250, 0, 0)
                fragment.getBinding9().container.removeAllViews()
                // A view can have only one parent and addView throws otherwise, so the view is
                // detached first.
                if (progressBar.parent != null) {
                    (progressBar.parent as ViewGroup).removeView(progressBar)
                }
                fragment.getBinding9().container.addView(progressBar)
            } catch (e: IllegalStateException) {
            }
        } else {
            try {
                fragment.getBinding9().container.removeAllViews()
                if (fragment.getBinding9().content.parent != null) {
                    (fragment.getBinding9().content.parent as ViewGroup).removeView(
                        fragment.getBinding9().content
                    )
                }
                // The content fades in from 0 to full opacity over 250 ms.
                fragment.getBinding9().content.alpha = 0F
                fragment.getBinding9().container.addView(fragment.getBinding9().content)
                fragment.getBinding9().content.animate().alpha(1F).setDuration(250)
            } catch (e: IllegalStateException) {
            }
        }
    }
}
