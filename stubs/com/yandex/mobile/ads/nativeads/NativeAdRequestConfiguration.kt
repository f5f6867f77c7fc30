// Stand-in for Yandex Mobile Ads' NativeAdRequestConfiguration: ad unit id and targeting of one load.
package com.yandex.mobile.ads.nativeads

class NativeAdRequestConfiguration private constructor(val adUnitId: String, val gender: String?) {

    class Builder(private val adUnitId: String) {
        private var gender: String? = null

        fun setGender(gender: String?): Builder = apply { this.gender = gender }

        fun build(): NativeAdRequestConfiguration = NativeAdRequestConfiguration(adUnitId, gender)
    }
}
