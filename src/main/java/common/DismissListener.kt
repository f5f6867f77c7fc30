package common

import android.content.DialogInterface

/** Closes the dialog whose button was pressed; kind tells the callers' dialogs apart. */
class DismissListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
