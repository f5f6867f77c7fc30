/*
 * Fetches the profile for the view model's session only while loadState holds null. It exposes
 * ProfileFetchAction as a callbackFlow and collects it with LoginWithLinkDialog built with
 * argument 2.
 */
package app.chat.dialog

class RefreshStatusCollector(private val viewModel: app.chat.dialog.ProfileScreenViewModel) {
    suspend fun invoke(value: kotlinx.coroutines.CoroutineScope) {
        if (viewModel.loadState.value != null) return
        val session = viewModel.profileSession
        val profileFetch = app.photos.ProfileFetchAction(session)
        val flow = kotlinx.coroutines.flow.callbackFlow<Any?> { profileFetch.run(this) }
        flow.collect(
            app.chat.dialog.LoginWithLinkDialog(value, viewModel, 2)
        )
    }
}
