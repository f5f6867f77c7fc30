package app.dialog

import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDialog

/**
 * A modal spinner shown while a request runs; callers show() it before the request and dismiss()
 * it in every completion path.
 */
class ProgressDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
