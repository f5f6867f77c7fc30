// Stand-in for Yandex Mobile Ads' NativeAdLoader: a load answers on the main thread with one plain ad, or with the error a test sets in [NativeAdLoader.failure].
package com.yandex.mobile.ads.nativeads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.common.AdRequestError
import java.util.concurrent.CopyOnWriteArrayList

open class NativeAdLoader(context: Context) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: NativeAdRequestConfiguration) {
        requests.add(configuration)
        val error = failure
        val type = adType
        handler.post {
            val target = listener ?: return@post
            if (error != null) target.onAdFailedToLoad(error) else target.onAdLoaded(NativeAd(type))
        }
    }

    /** Drops the answers of loads not yet delivered. */
    fun cancelLoading() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /** When set, every load fails with this error. */
        @JvmStatic
        @Volatile
        var failure: AdRequestError? = null

        /** The type of the ads that loads give. */
        @JvmStatic
        @Volatile
        var adType: NativeAdType = NativeAdType.CONTENT

        /** Every request made, in order. */
        @JvmStatic
        val requests: MutableList<NativeAdRequestConfiguration> = CopyOnWriteArrayList()
    }
}
