package photoviewer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Gives the view its final [visibility]: mode 0 (showing) as the fade starts, so the fade is seen;
 * mode 1 (hiding) when the fade ends.
 */
class VisibilityAnimatorListener(
    private val view: View,
    private val visibility: Int,
    private val mode: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (mode == 0) view.visibility = visibility
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = visibility
    }
}
