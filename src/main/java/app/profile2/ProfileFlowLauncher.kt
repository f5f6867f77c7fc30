/*
 * Runs the card's flow collection only while the owner is at least STARTED, cancelling it below
 * that state and restarting it when started again; the StateFlow replays its current value on each
 * restart.
 */
package app.profile2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.ProgressCardBinding
import kotlinx.coroutines.flow.StateFlow
import com.ixvevel.android.ui.screens.profile.ProfileFragment

internal suspend fun launchProfileFlow(
    lifecycleOwner: LifecycleOwner,
    profileFlow: StateFlow<*>,
    fragment: ProfileFragment,
    binding: ProgressCardBinding
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectProfileFlow(profileFlow, fragment, binding)
    }
}
