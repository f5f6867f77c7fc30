package app.photos

import com.google.firebase.firestore.Query

/** Paging state of a likes query: a page in flight, the end reached, the query for the next page. */
class MatchedLikesState {
    var isLoading = false
    var isReachedEnd = false
    var currentQuery: Query? = null
}
