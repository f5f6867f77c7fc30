/*
 * Collects the profile save state only while the fragment is at least STARTED, starting a fresh
 * collection each time the lifecycle returns there.
 */
package app.quamerix

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import kotlinx.coroutines.flow.StateFlow

internal suspend fun ProfileStateObserver(
    classContext:EditProfileFragment,
    profileState: StateFlow<SaveResult>,
    context: EditProfileFragment
)= classContext.repeatOnLifecycle(Lifecycle.State.STARTED){
    ProfileStateCollector(profileState,context)
}
