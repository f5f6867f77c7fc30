package app.ui.clicks

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** The app's message bar: a long Material snackbar on [view]; callers show() it. */
object SnackbarFactory {
    @JvmStatic
    fun make(view: View, messageRes: Int): Snackbar = Snackbar.make(view, messageRes, Snackbar.LENGTH_LONG)

    @JvmStatic
    fun make(view: View, message: CharSequence): Snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
}

/** Shows the snackbar above [anchor] (e.g. the bottom navigation) rather than behind it. */
fun Snackbar.attachTo(anchor: View?): Snackbar = setAnchorView(anchor)
