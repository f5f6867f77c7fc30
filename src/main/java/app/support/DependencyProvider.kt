package app.support

import app.ads.yandex.AppConfig
import app.photos.AnalyticsUserId
import app.photos.PhotoFeedQuery
import app.photos.ProfileRepository
import app.photos.ProfileSession

/**
 * Lazy initializer of the state a view model of ScreenActionHandler takes (the role of
 * app.likes2.ProviderFactory's kinds 5..8): 5 the own profile's requests, 6 its session, 7 the
 * photo feed's paging, any other the people search's paging.
 */
class DependencyProvider(private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        5 -> ProfileRepository(ProfileSession(AppConfig.getUserId()))
        6 -> ProfileSession(AppConfig.getUserId())
        7 -> PhotoFeedQuery()
        else -> AnalyticsUserId()
    }
}
