/*
 * Wraps BannerAdLoader(2) in a callbackFlow and collects it with LoginWithLinkDialog, passing the
 * scope, the view model and 1.
 */
package app.chat.dialog

class LoadSettingsCollector(private val viewModel: app.chat.dialog.ProfileScreenViewModel) {
    suspend fun invoke(value: kotlinx.coroutines.CoroutineScope) {
        val onAdLoaded = app.photos.BannerAdLoader(2)
        val flow = kotlinx.coroutines.flow.callbackFlow { onAdLoaded(this) }
        flow.collect(
            app.chat.dialog.LoginWithLinkDialog(value, viewModel, 1)
        )
    }
}
