/*
 * Attaches one child-event listener to a chat's dialog node, feeding its events into the producer,
 * and runs ListenerCleanup when the channel closes.
 */
package app.photos

import app.chat.ListenerCleanup
import app.view.ChatChildListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ChatListenerAttacher(private val chat: ChatRef) {
    suspend operator fun invoke(producer: ProducerScope<Any>) {
        // The null check stops a second call on the same ChatRef from registering a duplicate
        // listener.
        if (chat.childListener == null) {
            chat.childListener = ChatChildListener(10, chat, producer, false)
            chat.dialogRef.addChildEventListener(chat.childListener!!)
        }
        producer.awaitClose(ListenerCleanup(chat, 7))
    }
}
