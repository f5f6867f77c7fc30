package feed.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.photos.PhotoRepository
import app.photos.ProfileFetchAction
import app.photos.ProfileSession
import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/** State of one feed photo page: its creator's profile and whether the user likes the photo. */
class PhotoDetailViewModel(
    val profileSession: ProfileSession,
    val photoRepository: PhotoRepository,
    val photoId: String,
) : ViewModel() {

    /** A state flow under the name the click handler reads it by (`_liked.flow.value`). */
    class StateHolder<T>(val flow: StateFlow<T>)

    val isLiked = MutableStateFlow(false)
    val profileUi = MutableStateFlow<Profile?>(null)

    val _liked = StateHolder(isLiked)
    val _profile = StateHolder(profileUi)

    val likeState: StateFlow<Boolean> get() = isLiked
    /** The liked state under the name the double-tap listener reads. */
    val superLike: StateFlow<Boolean> get() = isLiked
    val profile: Flow<Profile> get() = profileUi.filterNotNull()

    init {
        viewModelScope.launch { loadProfile(this@PhotoDetailViewModel) }
        viewModelScope.launch { loadPhoto(this@PhotoDetailViewModel) }
    }

    fun likePhoto(uid: String, photoId: String) {
        viewModelScope.launch { addLike(this@PhotoDetailViewModel, uid, photoId) }
    }

    fun unlikePhoto(uid: String, photoId: String) {
        viewModelScope.launch { removeLike(this@PhotoDetailViewModel, uid, photoId) }
    }

    companion object {
        fun provideFactory(profileID: String, photoID: String): ViewModelProvider.Factory = viewModelFactory {
            initializer { PhotoDetailViewModel(ProfileSession(profileID), PhotoRepository(profileID), photoID) }
        }
    }
}

/** The creator's profile document, as ProfileFetchAction reads it. */
internal fun ProfileSession.loadProfile(): Flow<Profile?> =
    callbackFlow<Any?> { ProfileFetchAction(this@loadProfile).run(this) }.let { flow ->
        kotlinx.coroutines.flow.flow { flow.collect { emit(it as? Profile) } }
    }

/** The name the page shows for the creator: the nickname of a public profile. */
internal val Profile.name: String get() = (this as? Profile.Public)?.nickname.orEmpty()

/** `provider[VmClass::class]`, as the photo page asks for its view model. */
internal operator fun <T : ViewModel> ViewModelProvider.get(modelClass: kotlin.reflect.KClass<T>): T = get(modelClass.java)
