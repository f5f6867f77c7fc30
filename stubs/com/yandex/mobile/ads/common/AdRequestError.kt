// Stand-in for Yandex Mobile Ads' AdRequestError: why an ad load failed.
package com.yandex.mobile.ads.common

class AdRequestError(val code: Int, val description: String)
