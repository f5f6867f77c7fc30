package app.profile2

import app.flow.internal.EmptyFlowCollector
import app.likes2.CollectorAdapter
import c7.P_2
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.profile.ProfileFragment

internal suspend fun collectProfileUpdates(
    profileFlow: P_2<*>,
    fragment: ProfileFragment
) {
    // The cast throws ClassCastException for a value of another type; a null value passes through.
    profileFlow.collect(CollectorAdapter(EmptyFlowCollector, { profile -> bindProfile(profile as Profile?, fragment) }))
}
