/*
 * Requests that window insets be applied again when a view attaches, then unregisters itself so it
 * acts on the first attach only. Kind 0 calls the View method, and any other kind calls the
 * ViewCompat helper.
 */
package app.ads.yandex

import android.view.View
import androidx.core.view.ViewCompat as InsetsRequester

internal class AttachStateListener(private val kind: Int) : View.OnAttachStateChangeListener {

    private fun ignoreView(view: View) {}

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                view.removeOnAttachStateChangeListener(this)
                view.requestApplyInsets()
            }
            else -> {
                view.removeOnAttachStateChangeListener(this)
                InsetsRequester.requestApplyInsets(view)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        return
    }
}
