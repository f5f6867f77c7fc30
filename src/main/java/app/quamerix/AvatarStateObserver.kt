/*
 * Collects the avatar save state only while the fragment is at least STARTED. Collection restarts
 * each time the lifecycle returns to STARTED and is cancelled when it drops below.
 */
package app.quamerix

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import kotlinx.coroutines.flow.StateFlow

internal suspend fun AvatarStateObserver(
    classContext:EditProfileFragment,
    avatarState:StateFlow<SaveResult>,
    context: EditProfileFragment
)= classContext.repeatOnLifecycle(Lifecycle.State.STARTED){
    AvatarStateCollector(avatarState,context)
}
