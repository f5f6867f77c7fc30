// Stand-in for Yandex Mobile Ads' native ad event listeners (clicks, impressions, closing).
package com.yandex.mobile.ads.nativeads

import com.yandex.mobile.ads.common.ImpressionData

interface NativeAdEventListener {
    fun onAdClicked()

    fun onLeftApplication()

    fun onReturnedToApplication()

    fun onImpression(impressionData: ImpressionData?)
}

interface ClosableNativeAdEventListener : NativeAdEventListener {
    fun closeNativeAd()
}
