package feed

/** The feed's view model under the name ScreenActionHandler builds it by. */
typealias PhotoFeedViewModel = feedscreen.FeedViewModel
