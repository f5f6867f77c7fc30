package app.chat

import app.photos.ChatRef

/** Run when the chat's flow closes: detaches its child listener from dialogs/{chatID}. */
class ListenerCleanup(private val chat: ChatRef, private val kind: Int) : () -> Unit {
    override fun invoke() {
        chat.childListener?.let { chat.dialogRef.removeEventListener(it) }
        chat.childListener = null
    }
}
