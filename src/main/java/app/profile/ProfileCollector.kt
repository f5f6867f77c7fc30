/*
 * Passes each profile the state flow emits to one shared ProfileBinder; collectProfiles ends only
 * when its coroutine is cancelled.
 */
package app.profile

import kotlinx.coroutines.flow.StateFlow as P_2
import com.ixvevel.android.domain.models.Profile

class ProfileCollector(
    private val flow: P_2<Profile?>,
    private val fragment: UserCardFragment
) {
    suspend fun collectProfiles() {
        val binder = ProfileBinder(fragment)
        flow.collect { profile -> binder.bind(profile) }
    }
}
