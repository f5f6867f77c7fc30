/*
 * Builds the object chosen by the index i each time it is invoked. Constructor branches create a
 * new object per call. Kinds 1 and 3 both return the default shared preferences, and kind 2
 * returns Unit.
 */
package app.likes2

import androidx.preference.PreferenceManager
import app.ads.yandex.AppConfig
import app.photos.MatchedLikesState as PhotoCache
import app.photos.PhotoFeedQuery
import app.likes2.MatchedLikesRepository as PhotoSlider
import app.photos.ProfileSession
import app.photos.AnalyticsUserId as SearchFilters
import com.ixvevel.android.Application
import okhttp3.OkHttpClient

class ProviderFactory(private val i: Int) : () -> Any {
    /**
     * Any i outside 0 to 7, negative ones included, goes to the last branch, which reads the
     * language and both gender settings at call time.
     */
    override fun invoke(): Any = when (i) {
        0 -> PhotoSlider()
        1 -> PreferenceManager.getDefaultSharedPreferences(Application.appContext)
        2 -> Unit
        3 -> PreferenceManager.getDefaultSharedPreferences(Application.appContext)
        4 -> OkHttpClient.Builder().build()
        // The user id is read when invoke runs, not when the factory is built.
        5 -> ProfileSession(AppConfig.userId)
        6 -> PhotoCache()
        7 -> PhotoFeedQuery()
        else -> SearchFilters(AppConfig.getLanguage(), AppConfig.genders[AppConfig.getUserGender()],
        AppConfig.genders[AppConfig.getSearchGender()])
    }
}
