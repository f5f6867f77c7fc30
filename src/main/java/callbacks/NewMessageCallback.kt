package callbacks

import app.ads.yandex.NotificationHelper
import com.ixvevel.android.ui.screens.dialog.DialogFragment

/** Notifies a message that arrives while the chat fragment is not shown (kind 10). */
class NewMessageCallback(private val fragment: DialogFragment, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        NotificationHelper.notifyNewMessage(fragment.binding.titleText.text.toString(), text, null)
    }
}
