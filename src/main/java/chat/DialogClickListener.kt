package chat

import android.view.View
import com.ixvevel.android.ui.screens.dialog.DialogActivity

/** Clicks on the chat screen: 0 sends the typed message, 1 scrolls to the last message, 2 leaves a service chat. */
class DialogClickListener(private val activity: DialogActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val input = activity.binding.fieldInputMessage
                activity.viewModel.sendMessage(input.text?.toString() ?: "")
                input.setText("")
            }
            1 -> activity.binding.listMessages.scrollToPosition(activity.adapter.itemCount - 1)
            else -> activity.finish()
        }
    }
}
