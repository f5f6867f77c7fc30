/*
 * Serves as a view model factory function whose result depends on kind. A kind of 0 yields
 * ProfileScreenViewModel; any other value yields PhotoDetailViewModel, with firstKey as its third
 * argument.
 */
package app.chat.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.photos.ChatRef
import app.photos.PhotoRepository
import app.photos.ProfileSession
import app.profile.ScreenFactory

class ViewModelInitializer(
    private val firstKey: String,
    private val secondKey: String,
    private val kind: Int
) : (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel {
        return when (kind) {
            0 -> {
                // Each dependency comes from a lazy ScreenFactory built from a key and a fixed
                // number, and is cast to the type the constructor needs; a mismatched type throws
                // ClassCastException.
                val chatRef by kotlin.lazy(ScreenFactory(firstKey, 4))
                val session by kotlin.lazy(ScreenFactory(secondKey, 5))
                app.chat.dialog.ProfileScreenViewModel(chatRef as ChatRef, session as ProfileSession)
            }
            else -> {
                val session by kotlin.lazy(ScreenFactory(secondKey, 6))
                val repository by kotlin.lazy(ScreenFactory(secondKey, 7))
                feed.detail.PhotoDetailViewModel(session as ProfileSession, repository as PhotoRepository, firstKey)
            }
        }
    }
}
