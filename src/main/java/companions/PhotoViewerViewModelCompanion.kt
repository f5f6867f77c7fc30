package companions

import factory.ViewModelFactory

/** What PhotoViewerViewModel's companion offers the viewer: its factory for one user's photos. */
interface PhotoViewerViewModelCompanion {
    fun factory(uid: String): ViewModelFactory
}
