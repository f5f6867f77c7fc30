package app.likes2

/** Where a likes list stands: loading its first page, showing likes, or failed / ended with none. */
enum class LikesState { LOADING, SUCCESS, ERROR }
