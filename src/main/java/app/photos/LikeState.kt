package app.photos

/** Outcome of a photo like, unlike or like check, as the photo pages read it. */
sealed class LikeState {
    object Success : LikeState()
    object Error : LikeState()
}
