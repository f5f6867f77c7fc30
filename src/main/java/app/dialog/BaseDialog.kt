package app.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** Base of the app's hand-built dialogs (their content is set by the caller). */
open class BaseDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId)
