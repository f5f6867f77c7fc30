package app.chat.model

import app.ads.yandex.YandexNativeAdHolder
import com.ixvevel.android.domain.models.Photo

/** One page of the feed: a public photo or a native ad. */
sealed interface FeedItem

data class PhotoFeedItem(val photo: Photo) : FeedItem

class AdFeedItem(val ad: YandexNativeAdHolder) : FeedItem

/** One page of a profile's photo viewer. */
data class PhotoListItem(val photo: Photo)
