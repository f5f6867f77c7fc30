package app.profile2

import app.flow.internal.EmptyFlowCollector
import app.likes2.CollectorAdapter
import app.ui.binding.ProgressCardBinding
import c7.P_2
import com.ixvevel.android.ui.screens.profile.ProfileFragment

/**
 * Suspends until the flow ends or is cancelled; each value goes to EmptyTextInserter.
 */
internal suspend fun collectProfileFlow(
    profileFlow: P_2<*>,
    fragment: ProfileFragment,
    binding: ProgressCardBinding
) {
    profileFlow.collect(CollectorAdapter(EmptyFlowCollector, EmptyTextInserter(fragment, binding)))
}
