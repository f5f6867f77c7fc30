package chat

import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.models.ChatMessage
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.dialog.DialogFragment
import kotlinx.coroutines.flow.FlowCollector

/** New messages: the list is redrawn and follows the last one while the scroll button is hidden. */
class MessageEventsCollector(private val fragment: DialogFragment) : FlowCollector<List<ChatMessage>> {
    override suspend fun emit(value: List<ChatMessage>) {
        fragment.adapter.notifyDataSetChanged()
        if (!fragment.binding.scrollButton.isVisible) fragment.binding.messageList.scrollToPosition(value.size - 1)
    }
}

/** The status icon shows while the chat is open, and never for service chats. */
class ChatStateCollector(private val fragment: DialogFragment) : FlowCollector<ChatState> {
    override suspend fun emit(value: ChatState) {
        fragment.binding.internetIcon.isVisible = value != ChatState.END && fragment.chatType != ChatType.SERVICE
    }
}

/** Tells the user once the partner has left the chat. */
class OnlineStatusCollector(private val fragment: DialogFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) Toast.makeText(fragment.requireContext(), R.string.chat_partner_left, Toast.LENGTH_SHORT).show()
    }
}

/** Clicks of the chat fragment, as DialogClickListener's for DialogActivity: 0 sends, 1 scrolls to the last message, 2 leaves. */
fun DialogClickListener(fragment: DialogFragment, mode: Int) = View.OnClickListener {
    when (mode) {
        0 -> {
            val input = fragment.binding.messageInput
            fragment.viewModel.sendMessage(input.text?.toString() ?: "")
            input.setText("")
        }
        1 -> fragment.binding.messageList.scrollToPosition(fragment.adapter.itemCount - 1)
        else -> fragment.findNavController().popBackStack()
    }
}
