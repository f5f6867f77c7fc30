/*
 * Holds the database reference for one dialog, dialogs/<chatID>, plus the one listener slot that
 * ChatListenerAttacher fills and checks.
 */
package app.photos

import app.view.ChatChildListener
import com.google.firebase.Firebase
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.database

class ChatRef(val chatID: String) {
    val dialogRef: DatabaseReference = Firebase.database.reference.child("dialogs").child(chatID)
    var childListener: ChatChildListener? = null
    val chatId: String get() = chatID
}
