package common

import android.content.DialogInterface

/** Closes the dialog whose button was pressed or that was cancelled; kind tells the callers' dialogs apart. */
class DismissListener(private val kind: Int) : DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
