/*
 * Creates the PhotoViewModel for one photo, giving it a PhotoRepository built from profileID and
 * the photoID.
 */
package app.photo.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.photos.PhotoRepository

class PhotoDetailViewModelFactory(
    val photoID: String,
    val profileID: String
) : ViewModelProvider.Factory { // Built-in Factory interface

    /**
     * The repository is built on the first create call and reused by any later create calls on
     * this factory.
     */
    private val localPhotoRepository by lazy {
        PhotoRepository(profileID)
    }

    /**
     * Returns a PhotoViewModel whatever modelClass asks for; the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PhotoViewModel(
            localPhotoRepository,
            photoID
        ) as T
    }
}
