/*
 * Feeds every SaveResult emitted by the state flow to an AvatarUpdater built for the fragment, and
 * suspends until the collecting coroutine is cancelled.
 */
package app.quamerix

import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal suspend fun AvatarStateCollector(
    viewModel: StateFlow<SaveResult>,
    context: EditProfileFragment
) {
    val customValidator = AvatarUpdater(classContext=context)
    viewModel.onEach(customValidator).collect()
}
