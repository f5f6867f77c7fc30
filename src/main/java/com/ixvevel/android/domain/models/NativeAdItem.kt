package com.ixvevel.android.domain.models

import app.ads.yandex.YandexNativeAdHolder

/** A native ad placed between the found users. */
class NativeAdItem(val ad: YandexNativeAdHolder) : ListItem()
