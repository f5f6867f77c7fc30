/*
 * Polls for a native ad in the given scope. If the ad that arrives is of the APP_INSTALL or
 * CONTENT type, it is wrapped in an AdMessage, appended to the view model's list and emitted.
 */
package app.chat.dialog

import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class AdPollingLoop(private val viewModel: app.chat.dialog.ProfileScreenViewModel) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Retry loading the native ad up to five times
        var attempts = 0
        while (viewModel.nativeAd == null && attempts < 5) {
            // Each pass waits 150 ms before loading, so five failed passes take at least 750 ms.
            delay(150)
            val job = scope.async { app.chat.dialog.loadAd(viewModel) }
            job.await()
            attempts++
        }
        val yandexAd = viewModel.nativeAd
        if (yandexAd != null &&
            (yandexAd.adType == com.yandex.mobile.ads.nativeads.NativeAdType.APP_INSTALL ||
                    yandexAd.adType == com.yandex.mobile.ads.nativeads.NativeAdType.CONTENT)
        ) {
            val message = app.models.AdMessage(yandexAd)
            val list = viewModel.adMessages
            list.add(message)
            viewModel.adFlow.emit(list)
        }
    }
}
