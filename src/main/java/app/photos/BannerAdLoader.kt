/*
 * Fetches a single native ad, sends it into the producer and then keeps the producer open until
 * its consumer closes it; a failed fetch or cast leaves the channel empty.
 */
package app.photos

import app.ads.yandex.NativeAdFetcher
import app.ads.yandex.YandexNativeAdHolder
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class BannerAdLoader {
    constructor()

    /** The loader under LoadSettingsCollector's kind argument. */
    constructor(kind: Int) : this()

    suspend operator fun invoke(producer: ProducerScope<YandexNativeAdHolder>) {
        try {
            val fetcher = NativeAdFetcher("R-M-2146604-1")
            val ad = fetcher.fetchAd()
            producer.trySend(ad as YandexNativeAdHolder)
        } catch (e: Exception) {
        }
        producer.awaitClose()
    }
}
