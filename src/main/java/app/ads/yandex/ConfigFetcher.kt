package app.ads.yandex

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

/** Fetches the remote settings and activates them for the next reads (AppConfig.refreshConfig). */
object ConfigFetcher {
    fun fetchAndCacheConfig() {
        Firebase.remoteConfig.fetchAndActivate()
    }
}
