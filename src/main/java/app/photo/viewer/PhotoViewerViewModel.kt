package app.photo.viewer

import androidx.lifecycle.ViewModel
import app.photos.PhotoRepository

/** The photo viewer's model over one user's photos; the viewer's page jobs read [repository]. */
class PhotoViewerViewModel(val repository: PhotoRepository) : ViewModel()
