package P2

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvevel.android.R

/** A Material alert dialog builder whose setters keep its own type, with a Cancel button helper. */
class DialogBuilder(context: Context, overrideThemeResId: Int) : MaterialAlertDialogBuilder(context, overrideThemeResId) {
    override fun setTitle(titleId: Int): DialogBuilder = apply { super.setTitle(titleId) }
    override fun setMessage(messageId: Int): DialogBuilder = apply { super.setMessage(messageId) }

    /** The negative "Cancel" button with its listener. */
    fun setCancelListener(listener: DialogInterface.OnClickListener): DialogBuilder =
        apply { setNegativeButton(R.string.cancel, listener) }
}
