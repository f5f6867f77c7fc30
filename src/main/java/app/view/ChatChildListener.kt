/*
 * Turns Firebase child-added callbacks into raw DataSnapshots sent to a channel producer, and ends
 * the flow when the listener is cancelled. Changes, removals and moves send nothing.
 */
package app.view

import app.photos.ChatRef
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import kotlinx.coroutines.channels.ProducerScope

/** Hands each message added under the chat's dialogs/{chatID} node on to the flow's producer. */
class ChatChildListener(
    private val kind: Int,
    private val chat: ChatRef,
    private val producer: ProducerScope<Any>,
    private val closed: Boolean,
) : ChildEventListener {
    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        // trySend never suspends the Firebase callback. When the channel is full or closed, it
        // returns a failed result instead of delivering the snapshot.
        producer.trySend(snapshot)
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}

    override fun onChildRemoved(snapshot: DataSnapshot) {}

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}

    override fun onCancelled(error: DatabaseError) {
        // Closing with a cause makes the flow's collectors fail with this RuntimeException, which
        // carries the database error's message.
        producer.close(RuntimeException(error.message))
    }
}
