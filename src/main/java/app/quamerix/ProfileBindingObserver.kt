/*
 * Keeps the form bound to profile updates only while the fragment is at least STARTED, restarting
 * collection on each return there until the lifecycle is destroyed.
 */
package app.quamerix

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import kotlinx.coroutines.flow.StateFlow

internal suspend fun ProfileBindingObserver(
    classContext:EditProfileFragment,
    profileHolder: StateFlow<Profile?>,
    context: EditProfileFragment,
)= classContext.repeatOnLifecycle(Lifecycle.State.STARTED){
    ProfileBindingCollector(profileHolder,context)
}
