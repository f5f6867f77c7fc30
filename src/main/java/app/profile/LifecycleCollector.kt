/*
 * Collects profile updates only while the owner is at least STARTED: each start builds a fresh
 * ProfileCollector, each stop cancels it, and collect suspends until the owner is destroyed.
 */
package app.profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow as P_2
import com.ixvevel.android.domain.models.Profile

class LifecycleCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: P_2<Profile?>,
    private val fragment: UserCardFragment
) {
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val collector = ProfileCollector(flow, fragment)
            collector.collectProfiles()
        }
    }
}
