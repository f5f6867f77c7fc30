package dialogs

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvevel.android.R

/** An alert with a cancel button and a confirm button; style 0 is the app's alert style. */
class AlertBuilder(context: Context, style: Int) : MaterialAlertDialogBuilder(context) {
    fun setNegativeAction(listener: DialogInterface.OnClickListener) {
        setNegativeButton(R.string.cancel, listener)
    }

    fun setPositiveAction(textId: Int, listener: DialogInterface.OnClickListener) {
        setPositiveButton(textId, listener)
    }
}
