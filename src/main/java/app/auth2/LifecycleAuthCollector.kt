/*
 * Collects the auth flow only while owner is at least STARTED. repeatOnLifecycle starts a new
 * collection on each start and cancels it on stop, and it suspends until the lifecycle is
 * destroyed.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner as v_2
import kotlinx.coroutines.flow.Flow
import com.ixvevel.android.ui.screens.auth.AuthFragment

suspend fun LifecycleAuthCollector(
    owner: v_2,
    collector: Flow<Any?>,
    fragment: AuthFragment
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        AuthFlowCollector(collector, fragment)
    }
}
