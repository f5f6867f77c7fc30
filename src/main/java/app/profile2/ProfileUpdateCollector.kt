/*
 * Rebinds the profile screen for each value of the flow; every value must be a Profile or null,
 * because the cast throws otherwise.
 */
package app.profile2

import kotlinx.coroutines.flow.StateFlow
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.profile.ProfileFragment

internal suspend fun collectProfileUpdates(
    profileFlow: StateFlow<*>,
    fragment: ProfileFragment
) {
    profileFlow.collect { profile -> bindProfile(profile as Profile?, fragment) }
}
