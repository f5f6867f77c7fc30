package app.photos

import app.chat.model.PhotoListItem
import com.ixvevel.android.domain.models.Photo
import kotlinx.coroutines.channels.ProducerScope

/** loadPhotoPage as the producer block of a callbackFlow: the photos around [photoId] and the page after it. */
class LoadPhotoPageJob(
    private val repository: PhotoRepository,
    private val photoId: String
) : suspend (ProducerScope<PhotoListItem>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<PhotoListItem>) = loadPhotoPage(scope, repository, photoId)
}

/** loadPhotos as the producer block of a callbackFlow: the repository's next page. */
class LoadPhotosJob(private val repository: PhotoRepository) : suspend (ProducerScope<Photo>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Photo>) = loadPhotos(scope, repository)
}
