package app.ads.yandex

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Answers NativeAdFetcher.fetchAd: a loaded ad resumes the waiting caller with its holder, a
 * failure resumes it with an exception, and a cancelled caller stops the pending load.
 */
class RefreshProfileCoroutine(
    private val fetcher: NativeAdFetcher,
    private val continuation: CancellableContinuation<Any?>,
    private val kind: Int,
) : NativeAdLoadListener, (Throwable?) -> Unit {
    override fun onAdLoaded(nativeAd: NativeAd) {
        if (continuation.isActive) continuation.resume(YandexNativeAdHolder(fetcher.adUnitId, nativeAd))
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        if (continuation.isActive) continuation.resumeWithException(IllegalStateException(error.description))
    }

    override fun invoke(cause: Throwable?) {
        fetcher.cancelLoading()
    }
}

