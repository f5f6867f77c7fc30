package app.quamerix

import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/** Takes the answer of changeProfileInformation: a saved profile becomes the screen's profile; the busy flag drops and the request ends. */
class ProfileSaveResultHandler(
    private val viewModel: EditProfileViewModel,
    private val updatedProfile: Profile.Public
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) viewModel.profile.value = updatedProfile
        viewModel.isBusy.value = false
        currentCoroutineContext().cancel()
    }
}
