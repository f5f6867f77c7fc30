package app.quamerix

import androidx.lifecycle.ViewModel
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
class EditProfileViewModel : ViewModel() {
    val isBusy = MutableStateFlow(false)
    val isLoading = MutableStateFlow(false)
    val session = ProfileSession(AppConfig.getUserId())
    val repository = ProfileRepository(session)
    val profile = MutableStateFlow<Profile?>(null)
    val avatarState = MutableStateFlow<SaveResult?>(null)

    /** The callers reach the profile through these names. */
    val profileStore: EditProfileViewModel get() = this
    val profileHolder: EditProfileViewModel get() = this
    val profileState: StateFlow<Boolean> get() = isLoading

    init {
        viewModelScope.launch { ProfileLoader(this, this@EditProfileViewModel) }
    }

    fun saveProfile(nickname: String, information: String, birthday: Timestamp?, gender: String, country: String, city: String) {
        viewModelScope.launch { ProfileSaver(this@EditProfileViewModel, nickname, information, birthday, gender, country, city) }
    }
}

/** Outcome of an avatar upload or removal: the avatar url to show after it. */
data class SaveResult(val success: Boolean, val avatar: String)
