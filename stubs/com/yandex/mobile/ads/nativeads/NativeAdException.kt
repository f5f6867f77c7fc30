// Stand-in for Yandex Mobile Ads' NativeAdException: a native ad could not be bound to its views.
package com.yandex.mobile.ads.nativeads

class NativeAdException(message: String) : Exception(message)
