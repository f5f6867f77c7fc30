package app.quamerix

import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the answer of a main-photo request: kind 0 a removal (true when done), kind 1 an upload (the
 * new avatar url, or false). The profile gets the new avatar, the busy flag drops, and the request ends.
 */
class SaveStateCollector(private val viewModel: EditProfileViewModel, private val kind: Int) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val avatar = when {
            kind == 0 && value == true -> ""
            kind == 1 && value is String && value.isNotEmpty() -> value
            else -> null
        }
        val current = viewModel.profile.value
        if (avatar != null && current is Profile.Public) viewModel.profile.value = current.withAvatar(avatar)
        viewModel.isBusy.value = false
        currentCoroutineContext().cancel()
    }
}

/** The same profile with another avatar. */
internal fun Profile.Public.withAvatar(avatar: String) = Profile.Public(
    uid, avatar, nickname, information, birthday, gender, country, city, isPrivate, online, likes, photos
)
