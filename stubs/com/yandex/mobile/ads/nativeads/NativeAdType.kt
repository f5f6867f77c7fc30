// Stand-in for Yandex Mobile Ads' NativeAdType: the kinds of native ad the app lays out.
package com.yandex.mobile.ads.nativeads

enum class NativeAdType { CONTENT, APP_INSTALL }
