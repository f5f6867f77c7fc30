package homescreen

/** The home search's state: a page is loading, pages are shown, or the last load failed or found nobody. */
enum class LoadingState { LOADING, LOADED, ERROR }
