/*
 * Marks the view model busy, then runs an UploadProfilePhotoAction for the chosen Uri as a flow
 * body on the IO dispatcher, passing its emissions to SaveStateCollector.
 */
package app.quamerix

import android.net.Uri
import app.photos.UploadProfilePhotoAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal suspend fun AvatarUploader(
    viewModel: EditProfileViewModel,
    uri: Uri
){
    viewModel.isBusy.value = true
    val upload = UploadProfilePhotoAction(uri,viewModel.repository)
    flow(upload).flowOn(Dispatchers.IO).collect(SaveStateCollector(viewModel, 1))

}
