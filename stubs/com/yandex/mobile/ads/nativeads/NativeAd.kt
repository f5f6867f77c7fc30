// Stand-in for Yandex Mobile Ads' NativeAd: one plain ad whose assets are empty; binding shows it and wires click and close.
package com.yandex.mobile.ads.nativeads

class NativeAd internal constructor(val adType: NativeAdType) {

    private var eventListener: NativeAdEventListener? = null

    fun setNativeAdEventListener(listener: NativeAdEventListener?) {
        eventListener = listener
    }

    /** Empties the bound text and image views, wires the call-to-action and feedback views, and reports the impression. */
    @Throws(NativeAdException::class)
    fun bindNativeAd(binder: NativeAdViewBinder) {
        listOf(binder.ageView, binder.bodyView, binder.callToActionView, binder.domainView, binder.priceView,
            binder.reviewCountView, binder.sponsoredView, binder.titleView, binder.warningView)
            .forEach { it?.text = "" }
        listOf(binder.faviconView, binder.iconView).forEach { it?.setImageDrawable(null) }
        binder.callToActionView?.setOnClickListener { eventListener?.onAdClicked() }
        binder.feedbackView?.setOnClickListener { (eventListener as? ClosableNativeAdEventListener)?.closeNativeAd() }
        eventListener?.onImpression(null)
    }
}
