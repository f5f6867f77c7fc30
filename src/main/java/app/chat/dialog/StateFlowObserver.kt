/*
 * While the lifecycle owner is at least STARTED, collects the profile flow through
 * ProfileFlowCollector. A fresh collection starts each time STARTED is reached again, and it is
 * cancelled when the owner stops.
 */
package app.chat.dialog

import androidx.lifecycle.repeatOnLifecycle
import com.ixvevel.android.ui.screens.dialog.DialogFragment

class StateFlowObserver(
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val stateFlow: kotlinx.coroutines.flow.Flow<com.ixvevel.android.domain.models.Profile?>,
    private val fragment: DialogFragment
) {
    suspend fun observe() {
        lifecycleOwner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
            ProfileFlowCollector(stateFlow, fragment).invoke()
        }
    }
}
