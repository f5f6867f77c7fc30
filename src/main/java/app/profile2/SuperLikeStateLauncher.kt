package app.profile2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import com.ixvevel.android.ui.screens.profile.ProfileFragment

// Collects the flow only while the owner is at least started
suspend fun SuperLikeStateLauncher(
    owner: LifecycleOwner,
    flow: StateFlow<Boolean?>,
    fragment: ProfileFragment
) {
    // Collection is cancelled below STARTED and restarted on return; this call suspends until the
    // owner is destroyed.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        SuperLikeStateCollector(flow, fragment)
    }
}
