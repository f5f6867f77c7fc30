package app.chat.dialog

import kotlinx.coroutines.launch

class AdEmitter(private val viewModel: app.chat.dialog.ProfileScreenViewModel) {
    /**
     * An ad that is already loaded is appended right away. Otherwise this hands off to
     * AdPollingLoop on the given scope with the IO dispatcher and returns without waiting.
     */
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val currentAd = viewModel.nativeAd
        if (currentAd != null) {
            // Uses the same type filter as AdPollingLoop, so both paths emit only app-install or
            // content ads.
            if (currentAd.adType == com.yandex.mobile.ads.nativeads.NativeAdType.APP_INSTALL ||
                currentAd.adType == com.yandex.mobile.ads.nativeads.NativeAdType.CONTENT
            ) {
                val message = app.models.AdMessage(currentAd)
                val list = viewModel.adMessages
                list.add(message)
                viewModel.adFlow.emit(list)
            }
        } else {
            // The ad is not loaded yet; keep polling for it in the background
            scope.launch(kotlinx.coroutines.Dispatchers.IO) {
                app.chat.dialog.AdPollingLoop(viewModel).invoke(this)
            }
        }
    }
}
