package app.ads.yandex

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import kotlinx.coroutines.tasks.await

/** Fetches the Remote Config values and activates them for the next reads. */
object ConfigFetcher {
    suspend fun fetchAndCacheConfig() {
        Firebase.remoteConfig.fetchAndActivate().await()
    }
}
