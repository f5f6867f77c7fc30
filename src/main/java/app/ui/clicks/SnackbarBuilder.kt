package app.ui.clicks

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A message bar on the app's snackbar (SnackbarFactory): create, prepare (whole text shows), show. */
class SnackbarBuilder private constructor(private val snackbar: Snackbar) {
    fun prepare() {
        snackbar.setTextMaxLines(Int.MAX_VALUE)
    }

    fun show() = snackbar.show()

    companion object {
        @JvmStatic
        fun create(view: View, message: CharSequence) = SnackbarBuilder(SnackbarFactory.make(view, message))

        @JvmStatic
        fun create(view: View, messageRes: Int) = SnackbarBuilder(SnackbarFactory.make(view, messageRes))
    }
}
