/*
 * Builds a view model chosen by a numeric tag. Tag 0 gives a ProfileViewModel over a
 * ProfileSession, and tag 1 gives a PhotoViewerViewModel over a PhotoRepository. Any other tag
 * gives the user photos model, which needs both. Each dependency comes from a ScreenFactory for
 * the same profile ID, is read at once through lazy, and is then cast, so a result of another type
 * throws ClassCastException.
 */
package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.photo.viewer.PhotoViewerViewModel
import app.photos.PhotoRepository
import app.photos.ProfileSession
import app.profile2.ProfileViewModel as UserPhotosViewModel

internal class ProfileViewModelInitializer(private val profileID: String, private val tag: Int) :
    (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel = when (tag) {
        0 -> ProfileViewModel(
            (lazy(
                ScreenFactory(
                    profileID, 0
                )
            ).value as ProfileSession))

        1 -> PhotoViewerViewModel(
            (lazy(
                ScreenFactory(profileID, 1)
            ).value as PhotoRepository)
        )

        else -> {
            val profileSession = lazy(ScreenFactory(profileID, 2))
            val photoRepository = lazy(ScreenFactory(profileID, 3))
            UserPhotosViewModel(
                (photoRepository.value as PhotoRepository),
                (profileSession.value as ProfileSession)
            )
        }
    }
}
