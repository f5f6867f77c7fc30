package chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.models.ChatMessage
import app.models.TextMessage
import com.google.firebase.Firebase
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.database
import com.ixvevel.android.Application
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.dialog.DialogActivity
import java.util.LinkedList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/** The chat's place in the Realtime Database: dialogs/{chatId}, one child per message. */
class DialogRepository(val chatId: String, val profileId: String) {
    val dialogRef = Firebase.database.reference.child("dialogs").child(chatId)
}

/** Hands an incoming message to the chat screen's callback (a notification while it is not shown). */
class MessageNotifier {
    var activity: DialogActivity? = null
    var callback: ((String) -> Unit)? = null
}

/**
 * The chat: its messages (text children of dialogs/{chatId}; a child with end=true ends it),
 * sending, the end of the chat and the report of the partner.
 */
class DialogViewModel(val repository: DialogRepository) : ViewModel() {
    private val uid = AppConfig.userId

    /** The list the adapter shows; changed on the main thread only. */
    val messages = LinkedList<ChatMessage>()
    private val _messageCount = MutableStateFlow(0)
    /** The number of messages, raised with each message added. */
    val messageCount: StateFlow<Int> = _messageCount

    val sendVisible = MutableStateFlow(false)
    private val _chatState = MutableStateFlow(ChatState.ACTIVE)
    val chatState: StateFlow<ChatState> = _chatState
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 8)
    /** Texts to show the user once. */
    val events: SharedFlow<String> = _events
    val notifier = MessageNotifier()

    private val loaded = HashSet<String>()
    private var listener: ChildEventListener? = null

    /** Reads the messages already in the chat. */
    fun loadMessages() {
        repository.dialogRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                snapshot.children.forEach { add(it, notify = false) }
            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /** Listens for the messages that follow, and for the end of the chat. */
    fun observeChat() {
        if (listener != null) return
        listener = object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) = add(snapshot, notify = true)
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildRemoved(snapshot: DataSnapshot) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        }.also { repository.dialogRef.addChildEventListener(it) }
    }

    private fun add(snapshot: DataSnapshot, notify: Boolean) {
        val key = snapshot.key ?: return
        if (!loaded.add(key)) return
        val sender = snapshot.child("sender").getValue()?.toString() ?: ""
        if (snapshot.child("end").getValue() == true) {
            if (_chatState.value != ChatState.END && sender != uid) {
                _events.tryEmit(Application.appContext.getString(R.string.chat_partner_left))
            }
            _chatState.value = ChatState.END
            return
        }
        val text = snapshot.child("text").getValue()?.toString() ?: return
        val time = (snapshot.child("time").getValue() as? Number)?.toLong() ?: 0L
        messages.add(TextMessage(key, sender, text, time))
        _messageCount.value = messages.size
        val activity = notifier.activity
        if (notify && sender != uid && activity != null &&
            !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            notifier.callback?.invoke(text)
        }
    }

    /** Sends a text message; an ended chat takes none. */
    fun sendMessage(text: String) {
        if (text.isBlank() || _chatState.value == ChatState.END) return
        repository.dialogRef.push().setValue(
            mapOf("sender" to uid, "text" to text.trim(), "time" to System.currentTimeMillis())
        )
    }

    /** Ends the chat for both sides. */
    fun endChat() {
        if (_chatState.value == ChatState.END) return
        repository.dialogRef.push().setValue(mapOf("sender" to uid, "end" to true))
        _chatState.value = ChatState.END
    }

    /** Reports the partner to the backend. */
    fun report() {
        val request = ApiRequest()
        request.action = "reportProfile"
        val body = JSONObject()
            .put("token", AppConfig.getToken())
            .put("profile_id", repository.profileId)
            .put("publication_type", "chat")
        request.body = Application.encode(body.toString())
        ApiRequest(request).send()
        _events.tryEmit(Application.appContext.getString(R.string.report_sent))
    }

    override fun onCleared() {
        listener?.let { repository.dialogRef.removeEventListener(it) }
        notifier.activity = null
        notifier.callback = null
    }

    companion object {
        fun provideFactory(chatId: String, profileId: String): ViewModelProvider.Factory = viewModelFactory {
            initializer { DialogViewModel(DialogRepository(chatId, profileId)) }
        }
    }
}
