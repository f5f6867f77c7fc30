package app.ui.clicks

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A message bar with one action button, on the app's snackbar (SnackbarFactory). */
class ClickDialogBuilder private constructor(private val snackbar: Snackbar) {
    /** The whole message shows, however long it is. */
    fun setup() {
        snackbar.setTextMaxLines(Int.MAX_VALUE)
    }

    fun setPositiveButton(text: CharSequence, listener: View.OnClickListener) {
        snackbar.setAction(text, listener)
    }

    fun show() = snackbar.show()

    companion object {
        @JvmStatic
        fun withTheme(view: View, messageRes: Int) = ClickDialogBuilder(SnackbarFactory.make(view, messageRes))
    }
}
