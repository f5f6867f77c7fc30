/*
 * Sets the busy flag, then runs DeleteProfilePhotoAction on the IO dispatcher and hands its
 * emissions to SaveStateCollector.
 */
package app.quamerix

import app.photos.DeleteProfilePhotoAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal suspend fun ProfileRefresher(
    viewModel: EditProfileViewModel
){
    viewModel.isBusy.value = true
    val refresh = DeleteProfilePhotoAction(viewModel.repository)
    flow(refresh).flowOn(Dispatchers.IO).collect(SaveStateCollector(viewModel, 0))
}
