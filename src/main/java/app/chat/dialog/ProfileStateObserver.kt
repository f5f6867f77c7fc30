/*
 * Runs CollectFlowContinuation on the profile state flow each time the lifecycle owner reaches
 * STARTED. repeatOnLifecycle cancels that run when the owner drops below STARTED and returns only
 * once the owner is destroyed.
 */
package app.chat.dialog

import androidx.lifecycle.repeatOnLifecycle
import com.ixvevel.android.ui.screens.dialog.DialogFragment

class ProfileStateObserver(
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val stateFlow: kotlinx.coroutines.flow.StateFlow<com.ixvevel.android.domain.models.Profile?>,
    private val fragment: DialogFragment
) {
    suspend fun observe() {
        lifecycleOwner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
            CollectFlowContinuation(stateFlow, fragment).invoke()
        }
    }
}
