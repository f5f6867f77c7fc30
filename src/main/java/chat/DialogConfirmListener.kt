package chat

import android.content.DialogInterface
import com.ixvevel.android.ui.screens.dialog.DialogActivity

/** Confirmations on the chat screen: 0 reports the partner, 1 ends the chat and leaves. */
class DialogConfirmListener(private val activity: DialogActivity, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (mode == 0) {
            activity.viewModel.report()
        } else {
            activity.viewModel.endChat()
            activity.finish()
        }
    }
}
