package app.profile

import androidx.lifecycle.viewModelScope
import app.photos.BlockedCheckAction
import app.photos.ProfileFetchAction
import app.photos.ProfileLikeLoader
import app.photos.ProfileLikeSender
import app.photos.ProfileSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/** The flags of a user card that the viewer can set and withdraw. */
internal enum class ProfileFlags { isLiked }

internal val ProfileViewModel.profileSession: ProfileSession get() = repository

/** Whether the viewer is on the profile's block list (BlockedCheckAction). */
internal fun ProfileSession.checkIfBlocked(): Flow<Any?> = callbackFlow { BlockedCheckAction(this@checkIfBlocked).run(this) }

/** The viewer's like on the profile, null when there is none (ProfileLikeLoader). */
internal fun ProfileSession.subscribeProfileLike(): Flow<Any?> = callbackFlow { ProfileLikeLoader(this@subscribeProfileLike).run(this) }

/** Withdraws the viewer's like on the server (cancelProfileLike in app.photos). */
internal fun ProfileSession.cancelProfileLike(): Flow<Boolean> = callbackFlow { app.photos.cancelProfileLike(this, this@cancelProfileLike) }

/** Loads the profile into [ProfileViewModel.profile]. */
internal fun ProfileViewModel.load() {
    viewModelScope.launch {
        callbackFlow { ProfileFetchAction(profileSession).run(this) }.collect(LikeStateCollector(this, this@load, 2))
    }
}

/** Withdraws the flag when it is set (see consumeFlag) and tells whether it was set. */
internal fun ProfileViewModel.cancelFlag(flag: ProfileFlags): Boolean {
    val wasSet = when (flag) {
        ProfileFlags.isLiked -> mutableLiked.value == true
    }
    if (wasSet) consumeFlag()
    return wasSet
}

/** Sets the flag and sends it to the server; false leaves it as cancelFlag left it. */
internal fun ProfileViewModel.setFlag(flag: ProfileFlags, value: Boolean) {
    if (!value) return
    when (flag) {
        ProfileFlags.isLiked -> {
            mutableLiked.value = true
            viewModelScope.launch {
                callbackFlow { ProfileLikeSender(profileSession).run(this) }.collect(ToggleFlagCollector(this@setFlag, 1))
            }
        }
    }
}

/** Likes the card's profile (setFlag isLiked): the double-tap listener's profile like. */
internal class ChatStateUpdater(private val viewModel: ProfileViewModel) {
    operator fun invoke() = viewModel.setFlag(ProfileFlags.isLiked, true)
}
