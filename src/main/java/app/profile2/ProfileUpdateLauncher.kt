/*
 * Keeps collectProfileUpdates running only while the owner is at least STARTED; since collecting a
 * StateFlow never ends by itself, this call suspends until the owner is destroyed.
 */
package app.profile2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import com.ixvevel.android.ui.screens.profile.ProfileFragment

internal suspend fun launchProfileUpdates(
    lifecycleOwner: LifecycleOwner,
    profileFlow: StateFlow<*>,
    fragment: ProfileFragment
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectProfileUpdates(profileFlow, fragment)
    }
}
