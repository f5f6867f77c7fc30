package domain

/** Base of the items a people search delivers (Search.SearchUser). */
abstract class SearchModel
