/*
 * Turns the chat listener attached for the view model's chatRef into a callbackFlow and collects
 * it with a LoginWithLinkDialog built with argument 0.
 */
package app.chat.dialog

class LoadProfileCollector(private val viewModel: app.chat.dialog.ProfileScreenViewModel) {
    suspend fun invoke(value: kotlinx.coroutines.CoroutineScope) {
        val chatRef = viewModel.chatRef
        val listener = app.photos.ChatListenerAttacher(chatRef)
        val flow = kotlinx.coroutines.flow.callbackFlow<Any> { listener(this) }
        flow.collect(
            app.chat.dialog.LoginWithLinkDialog(value, viewModel, 0)
        )
    }
}
