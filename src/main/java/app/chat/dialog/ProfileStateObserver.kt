package app.chat.dialog

import androidx.lifecycle.repeatOnLifecycle
import com.ixvevel.android.ui.screens.dialog.DialogFragment

class ProfileStateObserver(
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val stateFlow: c7.O_2,
    private val fragment: DialogFragment
) {
    suspend fun observe() {
        // Collection restarts each time the owner reaches STARTED and is cancelled whenever it
        // drops below that state.
        lifecycleOwner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
            // A new CollectFlowContinuation is built on every restart.
            CollectFlowContinuation(stateFlow, fragment).invoke()
        }
    }
}
