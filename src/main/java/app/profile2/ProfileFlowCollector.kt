/*
 * Collects a profile state flow and hands each emitted value to a new EmptyTextInserter bound to
 * the given fragment and card binding.
 */
package app.profile2

import app.ui.binding.ProgressCardBinding
import kotlinx.coroutines.flow.StateFlow
import com.ixvevel.android.ui.screens.profile.ProfileFragment

internal suspend fun collectProfileFlow(
    profileFlow: StateFlow<*>,
    fragment: ProfileFragment,
    binding: ProgressCardBinding
) {
    profileFlow.collect { EmptyTextInserter(null, fragment, binding).invoke(it, null) }
}
