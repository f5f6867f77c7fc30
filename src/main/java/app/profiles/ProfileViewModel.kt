package app.profiles

import androidx.lifecycle.ViewModel
import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.flow.MutableStateFlow

/** A profile being loaded: the loading flag and the profile once it arrives (the edit-profile screen's view model is one). */
open class ProfileViewModel : ViewModel() {
    val loading = MutableStateFlow(true)
    val profile = MutableStateFlow<Profile?>(null)
}
