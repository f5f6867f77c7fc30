package app.photos

import com.google.firebase.firestore.Query

/**
 * The people search's paging state, read and advanced by SearchUsersJob: the filters (language,
 * wanted gender of the others, their gender), the next page's query and whether a load runs or
 * the search is exhausted.
 */
class AnalyticsUserId() {
    var language: String = ""
    var searchGender: String = ""
    var gender: String = ""
    var query: Query? = null
    var isLoading = false
    var isEnd = false
    var offset = 0

    /** A search that starts with these filters. */
    constructor(language: String, gender: String, searchGender: String) : this() {
        resetWith(language, searchGender, gender)
    }

    /** Starts the search again from its first page with new filters. */
    fun resetWith(language: String, searchGender: String, gender: String) {
        this.language = language
        this.searchGender = searchGender
        this.gender = gender
        query = null
        isEnd = false
        offset = 0
    }
}
