/*
 * Wraps a NativeAd with its ad unit id. Construction installs a YandexAdEventLogger that reads
 * adUnitId and, on close, runs whatever closeCallback holds at that moment.
 */
package app.ads.yandex

import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdType
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

class YandexNativeAdHolder(val adUnitId: String, val nativeAd: NativeAd) {
    var closeCallback: (() -> Unit)? = null

    init {
        nativeAd.setNativeAdEventListener(YandexAdEventLogger(this))
    }

    val adType: NativeAdType = nativeAd.adType

    @Throws(NativeAdException::class)
    fun bindView(binder: NativeAdViewBinder) {
        nativeAd.bindNativeAd(binder)
    }
}
