package app.models

import com.yandex.mobile.ads.nativeads.NativeAd

/** One row of the chat list: a text message, a native ad or the loading row. */
sealed class ChatMessage

/** A text message of the chat at dialogs/{chatId}/{key}; senderId is the author's uid. */
data class TextMessage(val id: String, val senderId: String, val text: String, val time: Long) : ChatMessage()

/** A native ad shown between the messages. */
class AdMessage(val holder: NativeAd) : ChatMessage()

/** The row shown while the messages load. */
object LoadingMessage : ChatMessage()
