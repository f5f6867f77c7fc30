// Stand-in for Yandex Mobile Ads' ImpressionData: the raw JSON of an impression.
package com.yandex.mobile.ads.common

class ImpressionData(val rawData: String)
