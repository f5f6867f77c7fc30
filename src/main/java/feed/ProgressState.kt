package feed

/** The feed's progress: loading (spinner while empty), loaded, or empty/failed (the empty view). */
enum class ProgressState { LOADING, LOADED, EMPTY }
