/*
 * Forwards Yandex native-ad callbacks to Firebase Analytics as ad_click, ad_impression and
 * ad_close events. Each event is tagged with the platform, the holder's ad unit id and
 * AppConfig.userId. Leaving and returning to the app log nothing.
 */
package app.ads.yandex

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.nativeads.ClosableNativeAdEventListener
import org.json.JSONObject

class YandexAdEventLogger(private val holder: YandexNativeAdHolder) : ClosableNativeAdEventListener {
    override fun onAdClicked() {
        Firebase.analytics.logEvent("ad_click", Bundle().apply {
            putString("ad_platform", "yandex")
            putString("ad_unit_name", holder.adUnitId)
            putString("uid", AppConfig.userId)
        })
    }
    override fun onLeftApplication() {}
    override fun onReturnedToApplication() {}
    override fun onImpression(data: ImpressionData?) {
        val bundle = Bundle().apply {
            putString("ad_platform", "yandex")
            putString("ad_unit_name", holder.adUnitId)
            putString("uid", AppConfig.userId)
            data?.let {
                // Revenue and currency come from the impression's raw JSON. If the data is null,
                // or parsing or either field fails, both are left out and the event is still
                // logged.
                try {
                    val json = JSONObject(it.rawData)
                    val revenue = json.getDouble("revenue")
                    val currency = json.getString("currency")
                    putDouble("value", revenue)
                    putString("currency", currency)
                } catch (_: Exception) {}
            }
        }
        Firebase.analytics.logEvent("ad_impression", bundle)
    }
    override fun closeNativeAd() {
        // Runs the holder's callback before logging the close; with none set only the event is
        // sent.
        holder.closeCallback?.invoke()
        Firebase.analytics.logEvent("ad_close", Bundle().apply {
            putString("ad_platform", "yandex")
            putString("ad_unit_name", holder.adUnitId)
            putString("uid", AppConfig.userId)
        })
    }
}
