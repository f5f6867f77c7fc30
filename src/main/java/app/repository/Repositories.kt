package app.repository

/**
 * The names ScreenActionHandler's view-model kinds give the state holders that app.photos keeps:
 * the own profile's requests, the edited profile's session, the photo feed's paging and the people
 * search's paging.
 */
typealias ProfileRepository = app.photos.ProfileRepository
typealias DialogRepository = app.photos.ProfileSession
typealias PhotoRepository = app.photos.PhotoFeedQuery
typealias SessionRepository = app.photos.AnalyticsUserId
