/*
 * Bridges callback-style loads, either an OkHttp call or a Yandex native ad load, to a suspended
 * coroutine through the held CancellableContinuation. The kind value fixes how target is read: 0
 * and 1 as an HTTP call, any other value as a NativeAdFetcher. Failures resume the continuation
 * with an exception. A loaded ad is logged to Firebase Analytics, then returned wrapped in a
 * YandexNativeAdHolder.
 */
package app.ads.yandex

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call as HttpCall
import java.io.IOException

internal class AdLoadCallback(
    private val target: Any,
    private val continuation: CancellableContinuation<Any>,
    private val kind: Int
) : (Any?) -> Any?, NativeAdLoadListener {
    // Cancels the pending call or ad load; failures while cancelling are ignored.
    override fun invoke(obj: Any?): Any? {
        // A target of the wrong type for kind fails its cast, and that error is swallowed by the
        // same catch.
        when (kind) {
            0 -> try {
                (target as HttpCall).cancel()
            } catch (e: Throwable) {
            }
            1 -> try {
                (target as HttpCall).cancel()
            } catch (e: Throwable) {
            }
            else -> try {
                (target as NativeAdFetcher).cancelLoading()
            } catch (e: Throwable) {
            }
        }
        return Unit
    }
    
    fun onFailure(call: HttpCall, e: IOException) {
        // Don't bother with resuming the continuation if it is already cancelled.
        when (kind) {
            0 -> {
                // OkHttp reports a call cancelled through invoke as an IOException, and this check
                // keeps that failure from reaching the continuation.
                if (call.isCanceled()) return
                continuation.resumeWith(Result.failure(e))
            }
            else -> {
                if (call.isCanceled()) return
                continuation.resumeWith(Result.failure(e))
            }
        }
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        // The SDK's error description becomes the exception message.
        val exception = RuntimeException(error.description)
        continuation.resumeWith(Result.failure(exception))
    }

    override fun onAdLoaded(nativeAd: NativeAd) {
        // The event is logged before resuming. Target must be a NativeAdFetcher here, because
        // these casts sit outside any catch.
        Firebase.analytics.logEvent("ad_load") {
            param("ad_platform", "yandex")
            param("ad_unit_name", (target as NativeAdFetcher).adUnitId)
            param("ad_type", nativeAd.adType.name)
            param("uid", AppConfig.userId)
        }
        val result =
            YandexNativeAdHolder((target as NativeAdFetcher).adUnitId, nativeAd)
        continuation.resumeWith(Result.success(result))
    }
}
