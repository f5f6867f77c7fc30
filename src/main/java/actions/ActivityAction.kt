package actions

import app.ads.yandex.NotificationHelper
import com.ixvevel.android.ui.screens.dialog.DialogActivity

/** Actions of the chat screen; mode 6 notifies a message that arrives while the screen is not shown. */
class ActivityAction(private val activity: DialogActivity, private val mode: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        if (mode == 6) NotificationHelper.notifyNewMessage(activity.binding.textName.text.toString(), text, null)
    }
}
