package app.profiles

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.flow.MutableStateFlow

/** A profile being loaded: the loading flag and the profile once it arrives. */
class ProfileViewModel : ViewModel() {
    val loading = MutableStateFlow(true)
    val profile = MutableLiveData<Profile>()
}
