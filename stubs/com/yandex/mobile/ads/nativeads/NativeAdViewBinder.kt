// Stand-in for Yandex Mobile Ads' NativeAdViewBinder: which view of a NativeAdView shows which ad asset.
package com.yandex.mobile.ads.nativeads

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Collects, through its Builder, the optional views of one NativeAdView that each ad asset goes
 * into; build copies every Builder field into a read-only property, leaving unset views null, and
 * NativeAd.bindNativeAd reads them to clear the text and image views and wire the call-to-action
 * and feedback clicks.
 */
class NativeAdViewBinder private constructor(builder: Builder) {
    val nativeAdView: NativeAdView = builder.nativeAdView
    val ageView = builder.ageView
    val bodyView = builder.bodyView
    val callToActionView = builder.callToActionView
    val domainView = builder.domainView
    val faviconView = builder.faviconView
    val feedbackView = builder.feedbackView
    val iconView = builder.iconView
    val mediaView = builder.mediaView
    val priceView = builder.priceView
    val ratingView = builder.ratingView
    val reviewCountView = builder.reviewCountView
    val sponsoredView = builder.sponsoredView
    val titleView = builder.titleView
    val warningView = builder.warningView

    class Builder(internal val nativeAdView: NativeAdView) {
        internal var ageView: TextView? = null
        internal var bodyView: TextView? = null
        internal var callToActionView: TextView? = null
        internal var domainView: TextView? = null
        internal var faviconView: ImageView? = null
        internal var feedbackView: ImageView? = null
        internal var iconView: ImageView? = null
        internal var mediaView: MediaView? = null
        internal var priceView: TextView? = null
        internal var ratingView: View? = null
        internal var reviewCountView: TextView? = null
        internal var sponsoredView: TextView? = null
        internal var titleView: TextView? = null
        internal var warningView: TextView? = null

        fun setAgeView(view: TextView?): Builder = apply { ageView = view }
        fun setBodyView(view: TextView?): Builder = apply { bodyView = view }
        fun setCallToActionView(view: TextView?): Builder = apply { callToActionView = view }
        fun setDomainView(view: TextView?): Builder = apply { domainView = view }
        fun setFaviconView(view: ImageView?): Builder = apply { faviconView = view }
        fun setFeedbackView(view: ImageView?): Builder = apply { feedbackView = view }
        fun setIconView(view: ImageView?): Builder = apply { iconView = view }
        fun setMediaView(view: MediaView?): Builder = apply { mediaView = view }
        fun setPriceView(view: TextView?): Builder = apply { priceView = view }
        fun setRatingView(view: View?): Builder = apply { ratingView = view }
        fun setReviewCountView(view: TextView?): Builder = apply { reviewCountView = view }
        fun setSponsoredView(view: TextView?): Builder = apply { sponsoredView = view }
        fun setTitleView(view: TextView?): Builder = apply { titleView = view }
        fun setWarningView(view: TextView?): Builder = apply { warningView = view }

        fun build(): NativeAdViewBinder = NativeAdViewBinder(this)
    }
}
