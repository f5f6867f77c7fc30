package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.v_2
import c7.P_2
import com.ixvevel.android.ui.screens.auth.AuthFragment

suspend fun LifecycleAuthCollector(
    owner: v_2,
    collector: P_2,
    fragment: AuthFragment
) {
    // Collection starts each time the owner reaches STARTED and is cancelled when it drops below,
    // so it restarts after every stop and start.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        AuthFlowCollector(collector, fragment)
    }
}
