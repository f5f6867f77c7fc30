package app.photos

import kotlinx.coroutines.channels.ProducerScope

/** The server accepted a photo like: emits true to the collector of userPhotoLike. */
class PhotoLikeCallback(
    private val scope: ProducerScope<Boolean>,
    private val repository: PhotoRepository,
    private val profileId: String,
    private val photoId: String,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        scope.trySend(true)
    }
}
