package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.config.ConfigDataStoreFactory
import app.photo.viewer.PhotoViewerViewModel
import app.photos.PhotoRepository
import app.photos.ProfileSession
import app.userphotos.UserPhotosViewModel

/**
 * tag picks the model: 0 gives ProfileViewModel, 1 gives PhotoViewerViewModel, and any other value
 * gives UserPhotosViewModel.
 */
internal class ProfileViewModelInitializer(private val profileID: String, private val tag: Int) :
    (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel = when (tag) {
        // If the provided value is not a ProfileSession, the cast throws ClassCastException.
        0 -> ProfileViewModel(
            (ConfigDataStoreFactory.provide(
                ScreenFactory(
                    profileID, 0
                )
            ).value as ProfileSession))

        1 -> PhotoViewerViewModel(
            (ConfigDataStoreFactory.provide(
                ScreenFactory(profileID, 1)
            ).value as PhotoRepository)
        )

        else -> {
            // The two dependencies use different ScreenFactory tags, 2 and 3, for the same
            // profileID.
            val profileSession = ConfigDataStoreFactory.provide(ScreenFactory(profileID, 2))
            val photoRepository = ConfigDataStoreFactory.provide(ScreenFactory(profileID, 3))
            UserPhotosViewModel(
                (profileSession.value as ProfileSession),
                (photoRepository.value as PhotoRepository)
            )
        }
    }
}
