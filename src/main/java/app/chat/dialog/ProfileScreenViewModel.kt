package app.chat.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import app.ads.yandex.AppConfig
import app.ads.yandex.NativeAdFetcher
import app.ads.yandex.YandexNativeAdHolder
import app.models.ChatMessage
import app.models.TextMessage
import app.photos.ChatRef
import app.photos.ProfileSession
import chat.ChatState
import com.google.firebase.database.DataSnapshot
import com.ixvevel.android.domain.models.Profile
import com.yandex.mobile.ads.nativeads.NativeAd
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Hands an incoming message to the chat fragment's callback while the fragment is not resumed. */
class ChatMessageNotifier {
    var fragment: Fragment? = null
    var callback: ((String) -> Unit)? = null
}

/**
 * The chat of DialogFragment: the messages of dialogs/{chatId} with native ads between them, the
 * state of the chat and the partner's profile (built by ViewModelInitializer kind 0).
 */
class ProfileScreenViewModel(val chatRef: ChatRef, val profileSession: ProfileSession) : ViewModel() {
    private val uid = AppConfig.userId
    val chat get() = chatRef

    /** The list the adapter shows: messages and ads. */
    val items = LinkedList<ChatMessage>()
    val adMessages get() = items
    /** Emits the list each time a message or an ad is added. */
    val messages = MutableSharedFlow<List<ChatMessage>>(extraBufferCapacity = 64)
    val adFlow get() = messages

    var nativeAd: NativeAd? = null
    /** The partner's profile; null until it is fetched. */
    val loadState = MutableStateFlow<Profile?>(null)

    private val _chatState = MutableStateFlow(ChatState.ACTIVE)
    val chatState: StateFlow<ChatState> = _chatState
    val state get() = chatState
    private val _partnerOnline = MutableStateFlow(true)
    /** False once the partner has ended the chat. */
    val chatPartnerOnlineStatus: StateFlow<Boolean> = _partnerOnline
    val messageNotifier = ChatMessageNotifier()
    private val loaded = HashSet<String>()

    /** Listens to the chat's messages until the calling coroutine ends. */
    suspend fun loadProfile() = coroutineScope { LoadProfileCollector(this@ProfileScreenViewModel).invoke(this) }

    /** Fetches the partner's profile once. */
    suspend fun refreshStatus() = coroutineScope { RefreshStatusCollector(this@ProfileScreenViewModel).invoke(this) }

    /** A message snapshot of dialogs/{chatId}: text is added, a child with end=true ends the chat. */
    internal suspend fun onMessage(snapshot: DataSnapshot) {
        val key = snapshot.key ?: return
        if (!loaded.add(key)) return
        val sender = snapshot.child("sender").getValue()?.toString() ?: ""
        if (snapshot.child("end").getValue() == true) {
            if (sender != uid) _partnerOnline.value = false
            _chatState.value = ChatState.END
            return
        }
        val text = snapshot.child("text").getValue()?.toString() ?: return
        val time = (snapshot.child("time").getValue() as? Number)?.toLong() ?: 0L
        items.add(TextMessage(key, sender, text, time))
        messages.emit(items)
        val fragment = messageNotifier.fragment
        if (sender != uid && fragment != null && !fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            messageNotifier.callback?.invoke(text)
        }
    }

    /** Sends a text message; an ended chat takes none. */
    fun sendMessage(text: String) {
        if (text.isBlank() || _chatState.value == ChatState.END) return
        chatRef.dialogRef.push().setValue(mapOf("sender" to uid, "text" to text.trim(), "time" to System.currentTimeMillis()))
    }

    /** Ends the chat for both sides. */
    fun endChat() {
        if (_chatState.value == ChatState.END) return
        chatRef.dialogRef.push().setValue(mapOf("sender" to uid, "end" to true))
        _chatState.value = ChatState.END
    }
}

/**
 * The collector of the view model's three flows: mode 0 takes message snapshots, mode 1 a loaded
 * native ad, mode 2 the partner's profile.
 */
class LoginWithLinkDialog(
    private val scope: CoroutineScope,
    private val viewModel: ProfileScreenViewModel,
    private val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> if (value is DataSnapshot) viewModel.onMessage(value)
            1 -> if (value is YandexNativeAdHolder) viewModel.nativeAd = value.nativeAd
            else -> viewModel.loadState.value = value as? Profile
        }
    }
}

/** Loads one native ad for the chat into viewModel.nativeAd; a failed load leaves it null. */
suspend fun loadAd(viewModel: ProfileScreenViewModel) {
    try {
        val holder = NativeAdFetcher("R-M-2146604-1").fetchAd()
        (holder as? YandexNativeAdHolder)?.let { viewModel.nativeAd = it.nativeAd }
    } catch (_: Exception) {
    }
}
