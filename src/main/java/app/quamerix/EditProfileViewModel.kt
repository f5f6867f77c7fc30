package app.quamerix

import app.profiles.ProfileViewModel
import androidx.lifecycle.viewModelScope
import app.ads.yandex.AppConfig
import app.photos.ProfileRepository
import app.photos.ProfileSession
import com.google.firebase.Timestamp
import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * State of the edit-profile screen: the own profile (loaded by ProfileLoader), the loading and busy
 * flags, and the avatar result; saves go through ProfileSaver.
 */
class EditProfileViewModel(
    val session: ProfileSession = ProfileSession(AppConfig.getUserId()),
    val repository: ProfileRepository = ProfileRepository(session),
) : ProfileViewModel() {
    /** The own profile's requests and the session they serve, as ScreenActionHandler hands them. */
    constructor(repository: ProfileRepository, session: ProfileSession) : this(session, repository)

    val isBusy = MutableStateFlow(false)
    val isLoading get() = loading

    /** The callers reach the profile through these names. */
    val profileStore: EditProfileViewModel get() = this
    val profileHolder: EditProfileViewModel get() = this
    val profileState: StateFlow<Boolean> get() = isLoading
    val avatarState: StateFlow<Boolean> get() = isBusy

    init {
        viewModelScope.launch { ProfileLoader(this, this@EditProfileViewModel) }
    }

    fun saveProfile(nickname: String, information: String, birthday: Timestamp?, gender: String, country: String, city: String) {
        viewModelScope.launch { ProfileSaver(this@EditProfileViewModel, nickname, information, birthday, gender, country, city) }
    }
}

/** The busy and loading flags that the screen's collectors take. */
typealias SaveResult = Boolean
