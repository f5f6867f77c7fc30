/*
 * Passes each SaveResult from the state flow to a ProgressVisibilityCollector for the fragment,
 * and suspends until the collecting coroutine is cancelled.
 */
package app.quamerix

import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal suspend fun ProfileStateCollector(
    viewModel: StateFlow<SaveResult>,
    context: EditProfileFragment
) {
    val customCollector = ProgressVisibilityCollector(context)
    viewModel.onEach(customCollector).collect()
}
